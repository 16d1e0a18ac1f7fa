/*
 * Holds two drawer link constants and reads this app's own package info.
 */
package oms.mmc.clean.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import oms.mmc.plug.widget.util.MMCConstants;

public class AppUtil {

	/** 侧边栏“财运秘籍”：官网商城 */
	public static final String SHOPURL_GM = MMCConstants.MARKET_URL;
	/** 侧边栏“算命占卜”：在线算命 */
	public static final String ZAIXIAN_GM = MMCConstants.QING_SUAN_URL;

	/** 本应用的包信息 */
	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is expected to exist, so the checked exception is turned into
			// an unchecked one instead of returning null.
			throw new IllegalStateException(e);
		}
	}
}
