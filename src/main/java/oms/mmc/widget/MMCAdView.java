/*
 * A frame layout that hosts a banner: setupAds creates a GmAdview and hands it this frame, after
 * which the lifecycle methods forward to it.
 */
package oms.mmc.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import oms.mmc.adview.ads.IAdView;
import oms.mmc.clean.views.GmAdview;

/**
 * 界面底部的广告位，界面请求广告时放入应用的横幅广告。
 */
public class MMCAdView extends FrameLayout {

	/**
	 * Null until setupAds runs, so onResume, onPause and onDestroy called before that do nothing.
	 */
	private IAdView mAds;

	public MMCAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setupAds(Activity activity) {
		mAds = new GmAdview();
		mAds.setAdView(activity, this, true);
	}

	public void onResume() {
		if (mAds != null) mAds.onResume(getContext(), this);
	}

	public void onPause() {
		if (mAds != null) mAds.onPause(getContext(), this);
	}

	public void onDestroy() {
		if (mAds != null) mAds.onDestroy(getContext(), this);
	}
}
