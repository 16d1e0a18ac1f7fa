/*
 * Each method is a direct lookup into one of Lunar's static tables with no range check, so an
 * index outside a table throws ArrayIndexOutOfBoundsException.
 */
package com.velviria.alg.lunar;

/**
 * 默认的农历文字提供者，返回 Lunar 中的数据；可继承本类并覆盖需要修改的方法。
 */
public class LunarDataBuilder implements ILunarDataListener {

	@Override
	public String gan(int indexgan) {
		return Lunar.DATA_GAN[indexgan];
	}

	@Override
	public String zhi(int indexdizhi) {
		return Lunar.DATA_ZHI[indexdizhi];
	}

	@Override
	public String[] monthLeap() {
		// Returns the shared table itself, so a caller that writes into it changes the month names
		// for every user of Lunar.
		return Lunar.DATA_MOTH_LEAP;
	}

	@Override
	public String[] monthLunar() {
		return Lunar.DATA_MOTH_LUNAR;
	}

	@Override
	public String dayLunar(int lunarDay) {

		return Lunar.DATA_DAYS[lunarDay];
	}

	@Override
	public String shiChen(int time) {
		return Lunar.DATA_SHI[time];
	}

	@Override
	public String animals(int indexAnim) {
		return Lunar.DATA_ANIMALS[indexAnim];
	}

	@Override
	public String naYin(int indexNayin) {
		return Lunar.DATA_NAYIIN[indexNayin];
	}

	@Override
	public String riGanWuXing(int indexRigan) {
		return Lunar.DATA_RIGANWUXING[indexRigan];
	}

	@Override
	public String riZhiWuXing(int indexRizhi) {
		return Lunar.DATA_RIZHIWUXING[indexRizhi];
	}

	@Override
	public String jieQi(int indexJieqi) {
		return Lunar.DATA_JIEQI[indexJieqi];
	}

}
