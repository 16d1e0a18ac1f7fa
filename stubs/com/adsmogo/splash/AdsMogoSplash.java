/*
 * Stand-in for the AdsMogo SDK (not served): a splash ad that shows a plain "AD" box over the given layout for
 * three seconds, then closes.
 */
package com.adsmogo.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.adsmogo.util.AdsMogoSplashMode;

import stub.ads.AdBox;

public class AdsMogoSplash {

	public static final long SHOW_MILLIS = 3000;

	private final ViewGroup parent;
	private final View box;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AdsMogoSplash(Activity activity, String appKey, ViewGroup parent, int width, int height, AdsMogoSplashMode mode) {
		this.parent = parent;
		box = AdBox.create(activity);
		parent.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setAdsMogoSplashListener(final AdsMogoSplashListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSplashSucceed();
			}
		});
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				parent.removeView(box);
				listener.onSplashClose();
			}
		}, SHOW_MILLIS);
	}
}
