/*
 * Stand-in for the AdsMogo SDK (not served): an ad layout that shows a plain "AD" box. A custom-size layout asks
 * its listener for the app's custom platform adapter and, as the real SDK, creates it and runs its request and
 * show. No network, no revenue.
 */
package com.adsmogo.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adapters.AdsMogoInterstitialCustomEventPlatformAdapter;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoType;

import stub.ads.AdBox;

public class AdsMogoLayout extends FrameLayout implements AdsMogoConfigInterface {

	private static final String PLATFORM = "AdsMogo";

	private final Activity activity;
	private final String appKey;
	private final AdsMogoType type;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdsMogoListener listener;
	private int closeButtonVisibility = View.GONE;

	public AdsMogoLayout(Activity activity, String appKey) {
		this(activity, appKey, 320, 50, null, false);
	}

	public AdsMogoLayout(Activity activity, String appKey, int width, int height, AdsMogoType type, boolean manualRefresh) {
		super(activity);
		this.activity = activity;
		this.appKey = appKey;
		this.type = type;
		// the request goes out once the caller has set up the layout
		handler.post(new Runnable() {
			@Override
			public void run() {
				request();
			}
		});
	}

	public void setAdsMogoListener(AdsMogoListener listener) {
		this.listener = listener;
	}

	public void setCloseButtonVisibility(int visibility) {
		closeButtonVisibility = visibility;
	}

	public int getCloseButtonVisibility() {
		return closeButtonVisibility;
	}

	/** Clears the SDK's shared state; nothing is kept here. */
	public static void clear() {
	}

	public void clearThread() {
		handler.removeCallbacksAndMessages(null);
	}

	private void request() {
		if (listener != null) {
			listener.onInitFinish();
			listener.onRequestAd(PLATFORM);
		}
		Class<?> adapterClass = type == AdsMogoType.Custom && listener != null
				? listener.getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum.AdsMogoCustomEventPlatform_1) : null;
		if (adapterClass == null) {
			showAd();
			return;
		}
		try {
			AdsMogoInterstitialCustomEventPlatformAdapter adapter = (AdsMogoInterstitialCustomEventPlatformAdapter) adapterClass
					.getConstructor(AdsMogoConfigInterface.class, Ration.class).newInstance(this, new Ration(appKey, PLATFORM));
			adapter.startRequestInterstitialAd();
		} catch (ReflectiveOperationException e) {
			if (listener != null) listener.onFailedReceiveAd();
		}
	}

	private void showAd() {
		removeAllViews();
		addView(AdBox.create(getContext()));
		if (listener != null) listener.onReceiveAd(this, PLATFORM);
	}

	@Override
	public Activity getActivity() {
		return activity;
	}

	@Override
	public void onAdapterEvent(AdsMogoInterstitialCustomEventPlatformAdapter adapter, int event) {
		switch (event) {
		case AdsMogoInterstitialCustomEventPlatformAdapter.EVENT_REQUEST_SUCCESS:
			adapter.startShowInterstitialAd();
			break;
		case AdsMogoInterstitialCustomEventPlatformAdapter.EVENT_SHOW_SUCCESS:
			showAd();
			break;
		case AdsMogoInterstitialCustomEventPlatformAdapter.EVENT_REQUEST_FAIL:
			if (listener != null) listener.onFailedReceiveAd();
			break;
		case AdsMogoInterstitialCustomEventPlatformAdapter.EVENT_CLICKED:
			if (listener != null) listener.onClickAd(PLATFORM);
			break;
		default:
			adapter.onFinishClearCache();
			if (listener != null) listener.onCloseMogoDialog();
		}
	}
}
