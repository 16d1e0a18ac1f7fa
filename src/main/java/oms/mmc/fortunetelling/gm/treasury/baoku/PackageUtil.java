/*
 * Launches an installed app through its launcher intent, and does nothing when the package has
 * none.
 */
package oms.mmc.fortunetelling.gm.treasury.baoku;

import android.content.Context;
import android.content.Intent;

public class PackageUtil {

	/** 打开已安装的应用 */
	public static void openApplication(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			// Needed when the context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
