/*
 * Turns on every broadcast receiver that this app's manifest declares, by name, through
 * PackageManager.
 */
package oms.mmc.plug.widget.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.velviria.core.log.LG;

public class ComponentUtils {

	/**
	 * 启用本包声明的所有广播接收者
	 */
	public static void enableAllReceiver(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			ActivityInfo[] infos = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
			if (infos != null) {
				for (ActivityInfo info : infos) {
					// DONT_KILL_APP keeps the running process alive while the setting changes;
					// info.name is resolved against this package.
					pm.setComponentEnabledSetting(new ComponentName(context, info.name),
							PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Reached only if the app's own package cannot be found; the error is logged and no
			// receiver is enabled.
			LG.w(e.getMessage(), e);
		}
	}
}
