/*
 * Holds one lunar date with its four sexagenary numbers and turns indices into Chinese text. The
 * static helpers split a sexagenary number into stem (% 10) and branch (% 12), then fetch names
 * through an ILunarDataListener. Helpers given no listener fall back to DEFAULT, and the DATA_
 * tables are the simplified Chinese texts. LunarCalendarConvert fills instances, and toString
 * prints them.
 */
package com.velviria.alg.lunar;

/**
 * 农历日期及其干支，并提供默认（简体中文）的农历文字表。
 * 约定：干支以甲子为 0 的六十甲子序号；闰月记为月份 + 12（闰三月 = 15）；节气序号 0 为小寒 … 23 为冬至。
 */
public class Lunar {

	public final static String[] DATA_GAN = new String[] { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸", };
	public final static String[] DATA_ZHI = new String[] { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥", };
	public final static String[] DATA_MOTH_LEAP = new String[] {
			"闰正月", "闰二月", "闰三月", "闰四月", "闰五月", "闰六月",
			"闰七月", "闰八月", "闰九月", "闰十月", "闰冬月", "闰腊月", };
	public final static String[] DATA_MOTH_LUNAR = new String[] {
			"正月", "二月", "三月", "四月", "五月", "六月",
			"七月", "八月", "九月", "十月", "冬月", "腊月", };
	public final static String[] DATA_DAYS = new String[] {
			"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
			"十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
			"廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十", "三十一", };
	/**
	 * Indices 0..11 follow the branches, and 12 and 13 are the extra 子 entries. getLunarTime
	 * returns 12 from 23:00.
	 */
	public final static String[] DATA_SHI = new String[] {
			"子时", "丑时", "寅时", "卯时", "辰时", "巳时", "午时", "未时", "申时", "酉时", "戌时", "亥时", "晚子", "早子", };
	public final static String[] DATA_ANIMALS = new String[] { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪", };
	public final static String[] DATA_NAYIIN = new String[] {
			"海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火", "涧下水", "城墙土", "白蜡金", "杨柳木",
			"泉中水", "屋上土", "霹雳火", "松柏木", "长流水", "沙中金", "山下火", "平地木", "壁上土", "金箔金",
			"佛灯火", "天河水", "大驿土", "钗钏金", "桑松木", "大溪水", "沙中土", "天上火", "石榴木", "大海水", };
	public final static String[] DATA_RIGANWUXING = new String[] { "阳木", "阴木", "阳火", "阴火", "阳土", "阴土", "阳金", "阴金", "阳水", "阴水", };
	public final static String[] DATA_RIZHIWUXING = new String[] { "阳水", "阴土", "阳木", "阴木", "阳土", "阴火", "阳火", "阴土", "阳金", "阴金", "阳土", "阴水", };
	public final static String[] DATA_JIEQI = new String[] {
			"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
			"小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至", };

	private final static String[] YEAR_DIGITS = new String[] { "〇", "一", "二", "三", "四", "五", "六", "七", "八", "九", };

	/**
	 * Used by every helper that takes no listener, including toString and getLunarDateString.
	 */
	private static final ILunarDataListener DEFAULT = new LunarDataBuilder();

	public int lunarYear;
	/** 1..12，闰月为月份 + 12 */
	public int lunarMonth;
	public int lunarDay;
	public boolean isLeap;
	/** 本农历月的天数（29 或 30） */
	public int maxDays;
	public int cyclicalYear;
	public int cyclicalMonth;
	public int cyclicalDay;
	public int cyclicalTime;

	public int getCyclicalTime() {
		return cyclicalTime;
	}

	public static int getTianGanIndex(int cyclicalNumber) {
		// Example: 甲戌 is 10, which gives stem 0 (甲) and branch 10 (戌). Expects 0..59, because a
		// negative number gives a negative index.
		return cyclicalNumber % 10;
	}

	public static int getDiZhiIndex(int cyclicalNumber) {
		return cyclicalNumber % 12;
	}

	public static String getTianGanString(int cyclicalNumber) {
		return DEFAULT.gan(getTianGanIndex(cyclicalNumber));
	}

	public static String getCyclicalString(int cyclicalNumber) {
		return getCyclicalString(cyclicalNumber, DEFAULT);
	}

	public static String getCyclicalString(int cyclicalNumber, ILunarDataListener listener) {
		return listener.gan(getTianGanIndex(cyclicalNumber)) + listener.zhi(getDiZhiIndex(cyclicalNumber));
	}

	/** 如 二〇一五年六月初二 */
	public static String getLunarDateString(Lunar lunar) {
		// Month and day come from DEFAULT and the year from YEAR_DIGITS, so this string always
		// uses the default texts.
		return getLunarYearString(lunar.lunarYear) + "年" + getLunarMonthString(lunar.lunarMonth, DEFAULT)
				+ getLunarDayString(lunar.lunarDay, DEFAULT);
	}

	/** 农历日 1..30 */
	public static String getLunarDayString(int lunarDay, ILunarDataListener listener) {
		return listener.dayLunar(lunarDay - 1);
	}

	/** 农历月 1..12，闰月 13..24 */
	public static String getLunarMonthString(int lunarMonth, ILunarDataListener listener) {
		// Example: 15 (闰三月) reads monthLeap()[2], and 3 reads monthLunar()[2].
		return lunarMonth > 12 ? listener.monthLeap()[lunarMonth - 13] : listener.monthLunar()[lunarMonth - 1];
	}

	/** 年份的中文数字，如 2015 得 二〇一五 */
	public static String getLunarYearString(int lunarYear) {
		StringBuilder builder = new StringBuilder();
		for (char c : String.valueOf(lunarYear).toCharArray()) {
			// Maps each digit by its offset from '0', so the year must be non-negative; a '-'
			// would fall outside the table.
			builder.append(YEAR_DIGITS[c - '0']);
		}
		return builder.toString();
	}

	public static String getAnimal(int indexAnim, ILunarDataListener listener) {
		return listener.animals(indexAnim);
	}

	/** 纳音五行，每两个干支共用一个 */
	public static String getNaYingWuXingFromCyclica(int cyclicalNumber, ILunarDataListener listener) {
		// Example: 甲子 (0) and 乙丑 (1) both give 0, which is 海中金; 59 gives 29.
		return listener.naYin(cyclicalNumber / 2);
	}

	public static String getJieQiString(int indexJieqi, ILunarDataListener listener) {
		return listener.jieQi(indexJieqi);
	}

	/** 小时所在的时辰 0..12：0 为子时（0 点），12 为 23 点起的子时 */
	public static int getLunarTime(int hour) {
		// Example: 13:00 gives 7 (未), 1:00 gives 1 (丑) and 0:00 gives 0.
		return (hour + 1) / 2;
	}

	@Override
	public String toString() {
		// Appends the year, month, day and hour stems and branches, each followed by its unit,
		// after the date text.
		return getLunarDateString(this) + " " + getCyclicalString(cyclicalYear) + "年 " + getCyclicalString(cyclicalMonth)
				+ "月 " + getCyclicalString(cyclicalDay) + "日 " + getCyclicalString(cyclicalTime) + "时";
	}
}
