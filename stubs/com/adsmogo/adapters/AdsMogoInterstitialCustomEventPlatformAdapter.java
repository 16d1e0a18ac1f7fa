/*
 * Stand-in for the AdsMogo SDK (not served): the base of an app's custom interstitial adapter; its notify calls go
 * back to the ad layout that created it.
 */
package com.adsmogo.adapters;

import android.app.Activity;

import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;

public abstract class AdsMogoInterstitialCustomEventPlatformAdapter {

	public static final int EVENT_REQUEST_SUCCESS = 0;
	public static final int EVENT_REQUEST_FAIL = 1;
	public static final int EVENT_SHOW_SUCCESS = 2;
	public static final int EVENT_CLOSED = 3;
	public static final int EVENT_CLICKED = 4;

	private final AdsMogoConfigInterface config;
	private final Ration ration;

	public AdsMogoInterstitialCustomEventPlatformAdapter(AdsMogoConfigInterface config, Ration ration) {
		this.config = config;
		this.ration = ration;
	}

	public abstract void startRequestInterstitialAd();

	public abstract void startShowInterstitialAd();

	public abstract void onFinishClearCache();

	protected Activity getCurrActivity() {
		return config.getActivity();
	}

	protected String getAPPID_1() {
		return ration.key;
	}

	protected void notifyAdsmogoAdRequestAdSuccess() {
		config.onAdapterEvent(this, EVENT_REQUEST_SUCCESS);
	}

	protected void notifyAdsmogoAdRequestAdFail() {
		config.onAdapterEvent(this, EVENT_REQUEST_FAIL);
	}

	protected void notifyAdsmogoAdShowSuccess() {
		config.onAdapterEvent(this, EVENT_SHOW_SUCCESS);
	}

	protected void notifyAdsmogoAdCloseed() {
		config.onAdapterEvent(this, EVENT_CLOSED);
	}

	protected void notifyAdsmogoAdClicked() {
		config.onAdapterEvent(this, EVENT_CLICKED);
	}
}
