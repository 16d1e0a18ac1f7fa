/*
 * Converts between calendar dates and Julian day numbers; JD2str also gives the time of day.
 */
package oms.mmc.tool.astronomical.calendar;

/**
 * 儒略日与公历的换算
 */
class JD {

	/** 公历日期（d 可带小数表示时刻）的儒略日，1582 年 10 月 15 日起用格里历 */
	static double JDDay(int y, int m, double d) {
		// Packs the date into one number to compare with 1582-10-15: 1582*372 + 10*31 + 15 =
		// 588829.
		boolean gregorian = y * 372 + m * 31 + Helper.int2(d) >= 588829;
		// January and February count as months 13 and 14 of the previous year, so the leap day
		// falls at the end of the counted year.
		if (m <= 2) {
			m += 12;
			y--;
		}
		int n = 0;
		if (gregorian) {
			n = Helper.int2(y / 100.0);
			n = 2 - n + Helper.int2(n / 4.0);
		}
		return Helper.int2(365.25 * (y + 4716)) + Helper.int2(30.6001 * (m + 1)) + d + n - 1524.5;
	}

	/** 儒略日转为 "YYYY-MM-DD hh:mm:ss"，年份右对齐占 5 位 */
	static String JD2str(double jd) {
		// Rounds to whole seconds before splitting, so 23:59:59.6 rolls into the next day instead
		// of printing 24:00:00.
		long seconds = Math.round((jd + 0.5) * 86400);
		int day = (int) Math.floorDiv(seconds, 86400);
		int time = (int) Math.floorMod(seconds, 86400);
		int a = day;
		if (a >= 2299161) {
			int c = Helper.int2((a - 1867216.25) / 36524.25);
			a += 1 + c - Helper.int2(c / 4.0);
		}
		a += 1524;
		int y = Helper.int2((a - 122.1) / 365.25);
		a -= Helper.int2(365.25 * y);
		int m = Helper.int2(a / 30.601);
		int d = a - Helper.int2(30.601 * m);
		if (m > 13) {
			m -= 13;
			y -= 4715;
		} else {
			m -= 1;
			y -= 4716;
		}
		return String.format("%5d-%02d-%02d %02d:%02d:%02d", y, m, d, time / 3600, time / 60 % 60, time % 60);
	}

	/** 儒略日所在时刻的 "hh:mm:ss" */
	static String timeStr(double jd) {
		return JD2str(jd).substring(12);
	}
}
