/*
 * Converts a Gregorian moment into this package's Lunar. It reads the date and the four stem and
 * branch pairs from the com.nlf.calendar Lunar, then packs each pair into one sexagenary number
 * with cyclical.
 */
package com.velviria.alg.lunar;

import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.Solar;

import java.util.Calendar;

/**
 * 公历转农历，计算交给 cn.6tail:lunar。
 */
public class LunarCalendarConvert {

	private LunarCalendarConvert() {
	}

	/**
	 * 该时刻的农历；干支以甲子为 0，闰月记为月份 + 12。
	 */
	public static Lunar solarToLundar(Calendar calendar) {
		com.nlf.calendar.Lunar l = Solar.fromYmdHms(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
				calendar.get(Calendar.SECOND)).getLunar();
		Lunar lunar = new Lunar();
		lunar.lunarYear = l.getYear();
		lunar.isLeap = l.getMonth() < 0;
		// The library marks a leap month with a negative number, so -3 becomes 12 + 3 = 15. The
		// signed value is passed unchanged to LunarMonth.fromYm.
		lunar.lunarMonth = lunar.isLeap ? 12 - l.getMonth() : l.getMonth();
		lunar.lunarDay = l.getDay();
		lunar.maxDays = LunarMonth.fromYm(l.getYear(), l.getMonth()).getDayCount();
		lunar.cyclicalYear = cyclical(l.getYearGanIndex(), l.getYearZhiIndex());
		lunar.cyclicalMonth = cyclical(l.getMonthGanIndex(), l.getMonthZhiIndex());
		lunar.cyclicalDay = cyclical(l.getDayGanIndex(), l.getDayZhiIndex());
		lunar.cyclicalTime = cyclical(l.getTimeGanIndex(), l.getTimeZhiIndex());
		return lunar;
	}

	/** 由干、支序号得六十甲子序号，如 甲子 = 0，乙丑 = 1，甲戌 = 10。 */
	public static int cyclical(int gan, int zhi) {
		// A valid pair has stem and branch of the same parity, so 6g - 5z matches g mod 10 and z
		// mod 12. Example: 甲戌 gives -50, and -50 + 60 = 10. The outer + 60 handles Java's negative
		// remainder.
		return ((6 * gan - 5 * zhi) % 60 + 60) % 60;
	}
}
