/*
 * Supplies the display texts that Lunar looks up by index, so the wording can be swapped for
 * another language.
 */
package com.velviria.alg.lunar;

/**
 * 农历文字的提供者，Lunar 通过它取得干支、月、日、时辰等名称，便于多语言替换。
 */
public interface ILunarDataListener {

	String gan(int indexgan);

	String zhi(int indexdizhi);

	String[] monthLeap();

	String[] monthLunar();

	String dayLunar(int lunarDay);

	String shiChen(int time);

	String animals(int indexAnim);

	String naYin(int indexNayin);

	String riGanWuXing(int indexRigan);

	String riZhiWuXing(int indexRizhi);

	String jieQi(int indexJieqi);
}
