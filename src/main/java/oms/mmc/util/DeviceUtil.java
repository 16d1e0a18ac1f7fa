/*
 * Gives a device identifier: the telephony device ID when one can be read, otherwise a per-install
 * UUID or an empty string.
 */
package oms.mmc.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceUtil {

	/**
	 * 设备的 IMEI；读不到时 useUUID 为 true 则用本机的 UUID 代替，否则为空串。
	 */
	public static String getIMEI(Context context, boolean useUUID) {
		String imei = null;
		// Any exception from the lookup is logged and then handled like an empty ID, so it never
		// reaches the caller.
		try {
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			L.w(e.getMessage(), e);
		}
		if (Util.isEmpty(imei)) {
			imei = useUUID ? Util.getUUID(context) : "";
		}
		return imei;
	}
}
