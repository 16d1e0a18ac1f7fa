/*
 * Date helpers for month and week grids: a same-day test, and the number of padding days needed
 * before a month's first day and after its last day so that each grid row holds one full week.
 */
package com.velviria.alg.huangli;

import java.util.Calendar;

/**
 * 日期工具
 */
public class MMCDateUtils {

	private MMCDateUtils() {
	}

	public static boolean isSameDay(Calendar c1, Calendar c2) {
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * 月历第一行在本月 1 号之前需要填充的天数，如 1 号是周三、每周从周日开始时为 3。
	 */
	public static int getIndexDayInWeekOfMonth(Calendar thatDayInMonth, int firstDayOfWeek) {
		Calendar c = (Calendar) thatDayInMonth.clone();
		c.set(Calendar.DAY_OF_MONTH, 1);
		return (c.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
	}

	/**
	 * 月历最后一行在本月最后一天之后需要填充的天数。
	 */
	public static int getLastDayInWeekOfMonth(Calendar thatDayInMonth, int firstDayOfWeek) {
		Calendar c = (Calendar) thatDayInMonth.clone();
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		// Example: the last day is a Friday (6) and weeks start on Sunday (1), giving (1 + 6 - 6)
		// % 7 = 1, the Saturday. Both values lie in 1..7, so the sum is never negative.
		return (firstDayOfWeek + 6 - c.get(Calendar.DAY_OF_WEEK)) % 7;
	}
}
