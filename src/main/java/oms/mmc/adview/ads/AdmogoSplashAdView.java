/*
 * Shows a full-screen splash ad through the AdsMogo splash SDK and registers itself as the splash
 * listener. onSplashClose is the only callback that acts: it starts the intent given to
 * setNextIntent from the activity saved in onSetupAds. If either of these is missing, nothing is
 * started, so setNextIntent must be called before the splash closes.
 */
package oms.mmc.adview.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.adsmogo.splash.AdsMogoSplash;
import com.adsmogo.splash.AdsMogoSplashListener;
import com.adsmogo.util.AdsMogoSplashMode;

/**
 * 开屏广告<br>
 * <br>
 * 开屏页广告,是在程序进入主页面之前显示一个全屏的图片. <br>
 * 关闭开屏广告后,启动setNextIntent设置的页面
 */
public class AdmogoSplashAdView extends AbsMogoAdview implements
		AdsMogoSplashListener {

	private AdsMogoSplash mAdsMogoSplash;

	private Intent mNextIntent;
	private Activity mContext;

	public AdmogoSplashAdView() {
	}

	public void setNextIntent(Intent nextIntent) {
		mNextIntent = nextIntent;
	}

	@Override
	protected void onSetupAds(Activity activity, ViewGroup parentView,
			String id, boolean autoLoad) {
		mContext = activity;
		// 开屏广告
		// 1.第一个参数 当前的Activity
		// 2.第二个参数 平台分配的publisherId
		// 3.第三个参数 当前activity的根布局；注意，必须为FrameLayout类型，否则异常
		mAdsMogoSplash = new AdsMogoSplash(activity, "YOUR_ADSMOGO_SPLASH_KEY", parentView, 240, 320,
				AdsMogoSplashMode.TOP);

		mAdsMogoSplash.setAdsMogoSplashListener(this);
	}

	@Override
	public void onSplashClickAd(String link) {
	}

	@Override
	public void onSplashRealClickAd(String link) {
	}

	@Override
	public void onSplashError(String message) {
	}

	@Override
	public void onSplashSucceed() {
	}

	@Override
	public void onSplashClose() {
		if (mContext != null && mNextIntent != null) {
			mContext.startActivity(mNextIntent);
		}
	}

	/**
	 * Nothing is released on destroy; the splash object stays referenced until this instance is
	 * dropped.
	 */
	@Override
	public void onDestroy(Context context, ViewGroup parentView) {
	}

	@Override
	public void onPause(Context context, ViewGroup parentView) {
	}

	@Override
	public void onResume(Context context, ViewGroup parentView) {
	}

	@Override
	public AdsMogoSplash getAds() {
		return mAdsMogoSplash;
	}

}
