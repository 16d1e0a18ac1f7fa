/*
 * Opens a URL through a VIEW intent pinned to one messaging app's package, and can retry in the
 * system browser through the inherited goSystemBrowser when that start throws.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import oms.mmc.plug.widget.util.AlcUtil;

/**
 * 跳转到其他应用；Google Play 与系统浏览器的跳转同 AlcUtil。
 */
public class MMCUtil extends AlcUtil {

	/**
	 * 用微信打开链接（如关注公众号）。
	 *
	 * @param browserFallback 微信不能打开时是否改用系统浏览器
	 * @return 是否已打开
	 */
	public static boolean openWeixin(Context context, String url, boolean browserFallback) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.setPackage("com.tencent.mm");
		// NEW_TASK lets a non-Activity context, such as the application, start the activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			L.w(e.getMessage(), e);
			// The fallback's result is whatever goSystemBrowser reports; when browserFallback is
			// false the browser is not tried and the call returns false.
			return browserFallback && goSystemBrowser(context, url);
		}
	}
}
