/*
 * Wraps one interstitial ad. The constructor creates the ad, reads its unit id from the app's
 * manifest meta-data and attaches the caller's listener, if one is given. Callers then call load()
 * to request an ad and call show() later. show() does nothing until the request has finished
 * loading.
 */
package oms.mmc.clean.views;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * 功能：google插屏广告
 */
public class GoogleInterstitialAds{
	private Context mContext;
	private AdListener mAdListener;
	private InterstitialAd mInterstitialAd;

	public GoogleInterstitialAds(Context context, AdListener AdListener) {
		this.mContext = context;
		this.mAdListener = AdListener;
		init(context);
	}

	private void init(Context context) {
		mInterstitialAd = new InterstitialAd(context);
		ApplicationInfo appInfo = null;
		String admobId = "";
		try {
			appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// getString returns null when the key is absent, and the isEmpty check below treats
			// that the same as the empty default, so no unit id is set.
			admobId = appInfo.metaData.getString("ADADMOB_DAPING_APPKEY");

		} catch (PackageManager.NameNotFoundException e1) {
			admobId = "";
			e1.printStackTrace();
		}
		if(!TextUtils.isEmpty(admobId)) {
			mInterstitialAd.setAdUnitId(admobId);
		}

		if (mAdListener != null)
			mInterstitialAd.setAdListener(mAdListener);
	}

	public void load() {
		AdRequest.Builder builder = new AdRequest.Builder();
		mInterstitialAd.loadAd(builder.build());
	}

	public void show() {
		// The isLoaded check means that calling show() before load() has completed is silently
		// ignored.
		if(mInterstitialAd.isLoaded())mInterstitialAd.show();
	}
}
