/*
 * Stand-in for the YCM ad SDK bundled with AdsMogo (not served): its global settings, kept and not used.
 */
package com.adsmogo.ycm.android.ads.common;

import android.location.LocationManager;

public class AdManager {

	static boolean animation;
	static boolean debugMode;
	static boolean logMode;
	static LocationManager locationManager;

	public static void setAnimation(boolean enable) {
		animation = enable;
	}

	public static void setLocationManager(LocationManager manager) {
		locationManager = manager;
	}

	public static void setDebugMode(boolean enable) {
		debugMode = enable;
	}

	public static void setLogMode(boolean enable) {
		logMode = enable;
	}
}
