/*
 * Creates a Google Mobile Ads banner in onSetupAds, adds it to the parent, and forwards the
 * activity's pause, resume and destroy events to it. Subclasses can override getAdmobAdSize and
 * getAdmobKey to change the banner size and the unit ID.
 */
package oms.mmc.adview.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobView extends AbsAdmobAdView {

	private AdView mAdView = null;

	@Override
	protected void onSetupAds(Activity activity, ViewGroup parentView, String id,
			boolean autoLoad) {
		// A non-null key from getAdmobKey takes priority over the manifest ID; with the default
		// null return, the ID resolved by AbsAdmobAdView is used.
		String admobId = (getAdmobKey() != null) ? getAdmobKey() : id;
		// 创建adview
		mAdView = new AdView(activity);
		// 设置 banner类型
		AdSize adSize = getAdmobAdSize();
		mAdView.setAdSize(adSize);
		// 设置 广告单元ID
		mAdView.setAdUnitId(admobId);

		// 添加到布局中
		parentView.addView(mAdView);

		// 无默认广告, 请求新广告
		if (autoLoad) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}
	}

	/** banner类型 e.g: AdSize.BANNER */
	public AdSize getAdmobAdSize() {
		return AdSize.BANNER;
	}

	/** 返回一个Admob Key 不需要的话，请返回null */
	public String getAdmobKey() {
		return null;
	}
	

	@Override
	public void onDestroy(Context context, ViewGroup parentView) {
		// Lifecycle calls made before onSetupAds find mAdView null and do nothing.
		if (mAdView != null) {
			mAdView.destroy();
		}
	}

	@Override
	public void onPause(Context context, ViewGroup parentView) {
		if (mAdView != null) {
			mAdView.pause();
		}
	}

	@Override
	public void onResume(Context context, ViewGroup parentView) {
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	@Override
	public AdView getAds() {
		return mAdView;
	}

}
