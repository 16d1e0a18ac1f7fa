/*
 * Static getters for the device identity and locale values reported when registering for push,
 * each read again on every call.
 */
package com.velviria.push.core.util;

import android.content.Context;
import android.os.Build;

import com.velviria.core.utdid.UTDevice;

import oms.mmc.util.Util;

/**
 * 注册推送时上报的设备信息
 */
public class DeviceUtil {

	public static String getDeviceUUID(Context context) {
		return Util.getUUID(context);
	}

	public static String getDeviceUtdid(Context context) {
		return UTDevice.getUtdid(context);
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getDeviceLanguage(Context context) {
		// Language and country come from the current resource configuration's locale, so they
		// follow configuration changes instead of being cached.
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	public static String getDeviceCountry(Context context) {
		return context.getResources().getConfiguration().locale.getCountry();
	}

	public static String getDeviceVersion() {
		return Build.VERSION.RELEASE;
	}
}
