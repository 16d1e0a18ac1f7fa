/*
 * Prints the festivals found for 1:00 on 20 June 2015. It builds that date, fetches its HuangLi
 * data, asks the shared FeastFactory for every festival type and prints each result, with progress
 * and timing on standard error.
 */
package com.velviria.feast;

import com.velviria.alg.huangli.core.HuangLi;
import com.velviria.alg.huangli.core.HuangLiFactory;
import com.velviria.feast.core.Feast;
import com.velviria.feast.core.FeastFactory;

import java.util.Calendar;
import java.util.List;

public class FeastTest {

	public static void main(String[] args) {
		Calendar thatDayInMonth = Calendar.getInstance();
		// clear zeroes every field first, so no part of the current time, such as milliseconds, is
		// left behind.
		thatDayInMonth.clear();
		thatDayInMonth.set(Calendar.YEAR, 2015);
		// Calendar months are zero-based, so 5 is June.
		thatDayInMonth.set(Calendar.MONTH, 5);
		thatDayInMonth.set(Calendar.DATE, 20);
		thatDayInMonth.set(Calendar.HOUR_OF_DAY, 1);
		thatDayInMonth.set(Calendar.MINUTE, 0);
		thatDayInMonth.set(Calendar.SECOND, 0);
		
		HuangLiFactory f = HuangLiFactory.getInstance(0);
		HuangLi h = f.getHuangliData(thatDayInMonth);
		
		// Timing starts after the HuangLi fetch, so the total covers only factory loading and the
		// festival lookup.
		long start = System.currentTimeMillis();
		
		System.err.println("begin");
		FeastFactory ff = FeastFactory.getInstance(0, 0);
		List<Feast> feast = ff.getFeast(h, FeastFactory.getDefaultFullOptions());
		for (Feast item : feast) {
			System.out.println("[feast] " + item.toString());
		}
		
		long end = System.currentTimeMillis();
		System.err.println("end, total=" + (end - start));
	}

}
