/*
 * Stand-in for the AdsMogo SDK (not served): the splash ad's events.
 */
package com.adsmogo.splash;

public interface AdsMogoSplashListener {

	void onSplashClickAd(String link);

	void onSplashRealClickAd(String link);

	void onSplashError(String message);

	void onSplashSucceed();

	void onSplashClose();
}
