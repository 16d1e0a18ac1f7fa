/*
 * Reads the AdMob unit ID from the ADMOB_APPKEY entry in the app manifest's meta-data and falls
 * back to a built-in default when it is absent or empty. The ID and the activity are then passed
 * to the subclass's onSetupAds.
 */
package oms.mmc.adview.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.ViewGroup;

public abstract class AbsAdmobAdView extends IAdView {

	@Override
	public void setAdView(Context context, ViewGroup parentView, boolean autoLoad) {
		
		String admobId = "";
		try {
			ApplicationInfo applicationInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (applicationInfo.metaData != null) {
				admobId = applicationInfo.metaData.getString("ADMOB_APPKEY");
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(admobId)){
			admobId = "a151b136fee22c7"; // 默认ID
		}
		log("admobId= " + admobId);

		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		onSetupAds((Activity) context, parentView, admobId, autoLoad);

	}
	
	protected abstract void onSetupAds(Activity activity, ViewGroup parentView, String id, boolean autoLoad);

}
