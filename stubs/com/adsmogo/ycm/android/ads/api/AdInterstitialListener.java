/*
 * Stand-in for the YCM ad SDK bundled with AdsMogo (not served): the interstitial's events.
 */
package com.adsmogo.ycm.android.ads.api;

public interface AdInterstitialListener {

	void onReceivedItstAd();

	void onFailedToReceiveItstAd();

	void onDisplayItst();

	void onCloseItst();

	void onClickItst();
}
