/*
 * Floor and angle-wrapping helpers for the calendar code.
 */
package oms.mmc.tool.astronomical.calendar;

class Helper {

	/** 向下取整 */
	static int int2(double v) {
		return (int) Math.floor(v);
	}

	/** 角度归化到 [-π, π) */
	static double rad2rrad(double v) {
		// % keeps the sign of v, so the value first lies in (-2π, 2π) and the two checks fold it
		// into range; for example 3π/2 becomes -π/2.
		v %= Math.PI * 2;
		if (v < -Math.PI) v += Math.PI * 2;
		if (v >= Math.PI) v -= Math.PI * 2;
		return v;
	}
}
