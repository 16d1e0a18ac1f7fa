/*
 * Prints today's festivals with all festival types enabled. The timing covers the HuangLi fetch,
 * the factory's file loading and the lookup together, with progress on standard error.
 */
package com.velviria.feast;

import com.velviria.alg.huangli.core.HuangLi;
import com.velviria.alg.huangli.core.HuangLiFactory;
import com.velviria.feast.core.Feast;
import com.velviria.feast.core.FeastFactory;

import java.util.Calendar;
import java.util.List;

public class Test {

	public static void main(String[] args) {
		long start = System.currentTimeMillis();
		
		System.err.println("begin");
		HuangLiFactory f = HuangLiFactory.getInstance(0);
		// Calendar.getInstance gives the current date and time in the default time zone.
		HuangLi h = f.getHuangliData(Calendar.getInstance());
		FeastFactory ff = FeastFactory.getInstance(0, 0);
		List<Feast> feast = ff.getFeast(h, FeastFactory.getDefaultFullOptions());
		for (Feast item : feast) {
			System.out.println("[feast] " + item.toString());
		}
		
		long end = System.currentTimeMillis();
		System.err.println("end, total=" + (end - start));
	}

}
