/*
 * Returns the app's channel name by delegating entirely to the push library's
 * PackageUtil.getChannel.
 */
package oms.mmc.tools;

import android.content.Context;

import com.velviria.push.core.util.PackageUtil;

public class Umeng {

	/** 渠道名：assets/app.properties 或清单 meta-data 的 UMENG_CHANNEL */
	public static String getUmengChannel(Context context) {
		return PackageUtil.getChannel(context);
	}
}
