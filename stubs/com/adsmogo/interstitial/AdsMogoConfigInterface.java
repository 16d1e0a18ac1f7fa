/*
 * Stand-in for the AdsMogo SDK (not served): what a custom adapter gets from the ad layout that created it.
 */
package com.adsmogo.interstitial;

import android.app.Activity;

import com.adsmogo.adapters.AdsMogoInterstitialCustomEventPlatformAdapter;

public interface AdsMogoConfigInterface {

	Activity getActivity();

	/** One of the adapter's EVENT_ constants. */
	void onAdapterEvent(AdsMogoInterstitialCustomEventPlatformAdapter adapter, int event);
}
