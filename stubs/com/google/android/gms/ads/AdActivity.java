/*
 * Stand-in for Google Mobile Ads (not served): the full-screen page of an interstitial, a plain "AD" box;
 * back closes it.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;

import stub.ads.AdBox;

public class AdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AdBox.create(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (InterstitialAd.showing != null) {
			InterstitialAd.showing.closed();
		}
	}
}
