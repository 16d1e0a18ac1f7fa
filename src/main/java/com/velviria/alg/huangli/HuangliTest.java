/*
 * Builds a Calendar for a fixed date and hour, asks a HuangLiFactory for full data on that moment,
 * and prints the solar date and jishen to standard error together with the elapsed milliseconds.
 */
package com.velviria.alg.huangli;

import com.velviria.alg.huangli.core.HuangLi;
import com.velviria.alg.huangli.core.HuangLiFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HuangliTest {

	public static void main(String[] args) {
		Calendar thatDayInMonth = Calendar.getInstance();
		// clear() first drops the current time, so fields not set below, such as milliseconds, are
		// zero and the same moment is produced on every run.
		thatDayInMonth.clear();
		thatDayInMonth.set(Calendar.YEAR, 2015);
		thatDayInMonth.set(Calendar.MONTH, 6); // 一月是 0
		thatDayInMonth.set(Calendar.DATE, 17);

		thatDayInMonth.set(Calendar.HOUR_OF_DAY, 1);
		thatDayInMonth.set(Calendar.MINUTE, 0);
		thatDayInMonth.set(Calendar.SECOND, 0);

		HuangLiFactory chuangli = HuangLiFactory.getInstance(0);

		long start = System.currentTimeMillis();
		System.err.println("test start");

		HuangLiFactory.Options options = HuangLiFactory.getDefaultFullOptions(1);
		HuangLi data = chuangli.getHuangliData(thatDayInMonth, options);

		printData(data);

		long end = System.currentTimeMillis();
		System.err.println("test end, total time: " + (end - start));
	}

	private static void printData(HuangLi data) {
		System.err.println("data= " + getTimeString(data.solar.getTimeInMillis()) + ", jishen=" + data.jishen);
	}

	private static String getTimeString(long timesInLong) {
		// Formats epoch millis as digits only; the test date above gives 20150717.
		SimpleDateFormat fomate = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date();
		date.setTime(timesInLong);

		return fomate.format(date);
	}

	private static String getJinfujingStr(int jinfujing) {
		// jinfujing must be 0 to 8; -1 (its default in HuangLi) or anything larger throws
		// ArrayIndexOutOfBoundsException.
		String[] str = new String[]{ "妖星", "惑星", "禾刀", "煞贡", "直星", "卜木", "角己", "人专", "立早" };
		return str[jinfujing];
	}
}
