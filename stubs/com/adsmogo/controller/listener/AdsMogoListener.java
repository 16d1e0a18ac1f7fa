/*
 * Stand-in for the AdsMogo SDK (not served): the ad layout's events.
 */
package com.adsmogo.controller.listener;

import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;

public interface AdsMogoListener {

	void onInitFinish();

	void onRequestAd(String platform);

	void onRealClickAd();

	void onReceiveAd(ViewGroup adsMogoLayoutContainer, String platform);

	void onFailedReceiveAd();

	void onClickAd(String platform);

	boolean onCloseAd();

	void onCloseMogoDialog();

	/** The app's adapter class for a custom platform, or null for none. */
	Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum platform);
}
