/*
 * Thin static wrappers over one shared Random, giving bounded ints, longs in a range and scaled
 * floats.
 */
package oms.mmc.plug.widget.util;

import java.util.Random;

public class RandomUtil {
	private static Random mRandom = new Random();
	
	public static int nextInt(int bound) {
		return mRandom.nextInt(bound);
	}
	
	// start 包含下限，而 end 不包含上限
	public static long nextLong(long start, long end) {
		long rdl = mRandom.nextLong();
		// For start 10 and end 15, the remainder lies in -4..4, abs gives 0..4 and the result is
		// 10..14.
		return Math.abs(rdl % (end - start)) + start;
	}
	
	public static float nextFloat(float scale) {
		return mRandom.nextFloat() * scale;
	}
}
