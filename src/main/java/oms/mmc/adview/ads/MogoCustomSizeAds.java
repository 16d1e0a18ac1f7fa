/*
 * Places an AdsMogo layout of a chosen width and height in the parent, 320 by 480 by default, and
 * handles the layout's events itself. Received ads and clicks are logged and passed on to an
 * optional AdsListener set with setAdsListener; the other events are only logged or ignored. For
 * the custom-event platform, the class handed back to the layout is MMCIntersitialAdapter.
 */
package oms.mmc.adview.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.util.AdsMogoType;

import oms.mmc.adview.adapter.MMCIntersitialAdapter;

public class MogoCustomSizeAds extends AbsMogoAdview implements
		AdsMogoListener {
	/**
	 * Width and height are fixed at construction and are only read when onSetupAds builds the
	 * layout.
	 */
	private int mWidth;
	private int mHeight;
	private AdsMogoLayout mAdsMogoLayout;
	private AdsListener mListener;

	public MogoCustomSizeAds() {
		this(320, 480);
	}

	public MogoCustomSizeAds(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public void setAdsListener(AdsListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSetupAds(Activity activity, ViewGroup parentView,
			String id, boolean autoLoad) {
		mAdsMogoLayout = new AdsMogoLayout(activity, id, mWidth, mHeight,
				AdsMogoType.Custom, true);
		// 设置一下平台监听
		mAdsMogoLayout.setAdsMogoListener(this);
		mAdsMogoLayout.setCloseButtonVisibility(View.VISIBLE);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		parentView.addView(mAdsMogoLayout, lp);
	}

	@Override
	public void onDestroy(Context activity, ViewGroup parentView) {
		// As in AdsMogoAdView, the shared layout state is cleared only when isActivityRunning
		// reports that the app is not on top of any of the recent tasks it checks.
		if (!isActivityRunning(activity)) {
			AdsMogoLayout.clear();
			mAdsMogoLayout.clearThread();
		}
	}

	@Override
	public void onPause(Context activity, ViewGroup parentView) {
	}

	@Override
	public void onResume(Context activity, ViewGroup parentView) {
	}

	@Override
	public AdsMogoLayout getAds() {
		return mAdsMogoLayout;
	}

	@Override
	public void onInitFinish() {
		log("custom size ads initfinish");
	}

	@Override
	public void onRequestAd(String platform) {
		log("custom size ads request ads");
	}

	@Override
	public void onRealClickAd() {
		log("click custom size ads");
	}

	@Override
	public void onReceiveAd(ViewGroup adsMogoLayoutContainer, String platform) {
		log("custom size ads receive ads");
		// The listener is optional; without one, received ads and clicks are only logged.
		if (mListener != null) {
			mListener.onAdsReceived(adsMogoLayoutContainer);
		}
	}

	@Override
	public void onFailedReceiveAd() {
		log("custom size ads failed to receive ads");
	}

	@Override
	public void onClickAd(String platform) {
		log("click custom size ads");
		if (mListener != null) {
			mListener.onAdsClicked();
		}
	}

	@Override
	public boolean onCloseAd() {
		return false;
	}

	@Override
	public void onCloseMogoDialog() {
	}

	@Override
	public Class getCustomEvemtPlatformAdapterClass(
			AdsMogoCustomEventPlatformEnum adsMogoCustomEventPlatformEnum) {
		// The YCM interstitial serves the custom platform.
		return MMCIntersitialAdapter.class;
	}
}
