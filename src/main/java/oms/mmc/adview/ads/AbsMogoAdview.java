/*
 * Reads the ADSMOGO_APPKEY meta-data value from the manifest and hands it to the subclass's
 * onSetupAds. There is no default, so setup is skipped entirely when the key is missing or empty.
 * setAdView is final, so subclasses only supply onSetupAds.
 */
package oms.mmc.adview.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.ViewGroup;

public abstract class AbsMogoAdview extends IAdView {

	@Override
	public final void setAdView(Context context, ViewGroup parentView,
			boolean autoLoad) {

		String mogoAdId = "";
		try {
			ApplicationInfo applicationInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (applicationInfo.metaData != null) {
				mogoAdId = applicationInfo.metaData.getString("ADSMOGO_APPKEY");
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			log("Exception when get ApplicationInfo. mogoAdId is default: "
					+ mogoAdId);
		}

		// 没有配置ID时不加载广告
		if (TextUtils.isEmpty(mogoAdId)) {
			return;
		}
		log("mogoAdId= " + mogoAdId);

		// A context that is not an Activity makes this cast throw ClassCastException.
		onSetupAds((Activity) context, parentView, mogoAdId, autoLoad);
	}

	protected abstract void onSetupAds(Activity activity,
			ViewGroup parentView, String id, boolean autoLoad);
}
