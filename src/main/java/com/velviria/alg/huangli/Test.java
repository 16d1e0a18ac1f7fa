/*
 * Times one call that computes data for the current moment with the factory's default options; the
 * result is discarded, so only the printed duration shows anything.
 */
package com.velviria.alg.huangli;

import com.velviria.alg.huangli.core.HuangLiFactory;

import java.util.Calendar;

public class Test {
	
	public static void main(String[] args) {
		long start = System.currentTimeMillis();
		System.err.println("test start");
		
		Calendar today = Calendar.getInstance();
		HuangLiFactory op = HuangLiFactory.getInstance(0);
		op.getHuangliData(today, HuangLiFactory.getDefaultOptions());
		
		long end = System.currentTimeMillis();
		System.err.println("test end, total time: "+(end - start));
	}
	
	
	private static void log(Object msg) { 
	}

	private static String getTimeString(long timesInLong) {
		return null;
	}

}
