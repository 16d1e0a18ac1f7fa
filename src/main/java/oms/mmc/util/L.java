/*
 * Logging helpers over android.util.Log: debug and verbose calls pass only while the static Debug
 * flag is set, error calls always pass, and the forms without a tag log under the fixed tag MMC.
 */
package oms.mmc.util;

import android.util.Log;

import com.velviria.core.log.LG;

/**
 * 日志，与 LG 相同，另有带标签与异常的形式；Debug 为 false 时不输出 d/i/v。
 */
public class L extends LG {

	/**
	 * Public and mutable, and read on every call, so changing it takes effect from the next log
	 * line.
	 */
	public static boolean Debug = true;
	private static final String TAG = "MMC";

	public static void d(String tag, String msg) {
		if (Debug) Log.d(tag, msg);
	}

	public static void d(String msg, Throwable tr) {
		if (Debug) Log.d(TAG, msg, tr);
	}

	public static void v(String msg) {
		if (Debug) Log.v(TAG, msg);
	}

	public static void v(String tag, String msg) {
		if (Debug) Log.v(tag, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
