/*
 * Stand-in for the YCM ad SDK bundled with AdsMogo (not served): an interstitial whose placeholder is received at
 * once and shown as a dialog holding a plain "AD" box; a tap counts as a click, dismissing closes it.
 */
package com.adsmogo.ycm.android.ads.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import stub.ads.AdBox;

public class AdInterstitial {

	private final Activity activity;
	private AdInterstitialListener listener;
	private Dialog dialog;

	public AdInterstitial(Activity activity, String appId) {
		this.activity = activity;
	}

	public void setAdInterstitialListener(AdInterstitialListener listener) {
		this.listener = listener;
	}

	public void start() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onReceivedItstAd();
			}
		});
	}

	public void showItst() {
		View box = AdBox.create(activity);
		box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickItst();
			}
		});
		dialog = new Dialog(activity);
		dialog.setContentView(box);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				listener.onCloseItst();
			}
		});
		dialog.show();
		listener.onDisplayItst();
	}

	public void stop() {
		if (dialog != null && dialog.isShowing()) {
			dialog.setOnDismissListener(null);
			dialog.dismiss();
		}
	}
}
