/*
 * Stand-in for Google Mobile Ads (not served): a banner that shows a plain "AD" box once loaded; no network,
 * no revenue.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import stub.ads.AdBox;

public class AdView extends FrameLayout {

	private AdSize adSize;
	private String adUnitId;
	private boolean paused;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void loadAd(AdRequest request) {
		removeAllViews();
		addView(AdBox.create(getContext()));
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public boolean isPaused() {
		return paused;
	}

	public void destroy() {
		removeAllViews();
	}
}
