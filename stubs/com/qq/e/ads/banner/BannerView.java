/*
 * Stand-in for the Tencent GDT ad SDK (not served): a banner that shows a plain "AD" box when it has an app ID and
 * a position ID, and reports no ad otherwise. No network, no revenue.
 */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import stub.ads.AdBox;

public class BannerView extends FrameLayout {

	/** The code the SDK gives for a request without valid IDs. */
	public static final int ERROR_NO_ID = 5004;

	private final String appId;
	private final String posId;
	private AbstractBannerADListener listener;
	private int refreshSeconds;

	public BannerView(Activity activity, ADSize size, String appId, String posId) {
		super(activity);
		this.appId = appId;
		this.posId = posId;
	}

	public void setRefresh(int seconds) {
		refreshSeconds = seconds;
	}

	public void setADListener(AbstractBannerADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
					if (listener != null) listener.onNoAD(ERROR_NO_ID);
					return;
				}
				removeAllViews();
				addView(AdBox.create(getContext()));
				if (listener != null) listener.onADReceiv();
			}
		});
	}

	public void destroy() {
		removeAllViews();
	}
}
