/*
 * Static logging front for android.util.Log that sends most messages under one shared tag, which
 * can be replaced at any time.
 */
package com.velviria.core.log;

import android.util.Log;

/**
 * 应用日志，输出到 android.util.Log；sDebug 为 false 时不输出 d/i。
 */
public class LG {

	/**
	 * Only the debug and info methods check this flag; warnings and errors are written whatever
	 * its value.
	 */
	public static boolean sDebug = true;
	private static String sAppTag = "LG";

	public static void setAppTag(String tag) {
		sAppTag = tag;
	}

	public static void d(String msg) {
		if (sDebug) Log.d(sAppTag, msg);
	}

	public static void i(String msg) {
		if (sDebug) Log.i(sAppTag, msg);
	}

	/**
	 * Uses the given tag instead of the shared one.
	 */
	public static void i(String tag, String msg) {
		if (sDebug) Log.i(tag, msg);
	}

	public static void w(String msg) {
		Log.w(sAppTag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void w(String msg, Throwable tr) {
		Log.w(sAppTag, msg, tr);
	}

	public static void e(String msg, Throwable tr) {
		Log.e(sAppTag, msg, tr);
	}
}
