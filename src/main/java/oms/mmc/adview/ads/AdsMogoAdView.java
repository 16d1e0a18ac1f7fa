/*
 * Adds an AdsMogo banner layout that fills the parent, using the key resolved by AbsMogoAdview.
 */
package oms.mmc.adview.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.adsmogo.adview.AdsMogoLayout;

public class AdsMogoAdView extends AbsMogoAdview {

	private AdsMogoLayout mAdsMogoLayout;

	@Override
	protected void onSetupAds(Activity activity, ViewGroup parentView,
			String id, boolean autoLoad) {
		mAdsMogoLayout = new AdsMogoLayout(activity, id);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		parentView.addView(mAdsMogoLayout, lp);
	}
	
	@Override
	public void onDestroy(Context activity, ViewGroup parentView) {
		// isActivityRunning is false when none of up to five running tasks has this package's
		// activity on top, or when the lookup throws. Only then are the static layout state and
		// this layout's thread cleared.
		if (!isActivityRunning(activity)){
			AdsMogoLayout.clear();
			mAdsMogoLayout.clearThread();
		}
	}
	
	@Override
	public void onPause(Context activity, ViewGroup parentView) {
	}
	
	@Override
	public void onResume(Context activity, ViewGroup parentView) {
	}
	
	@Override
	public AdsMogoLayout getAds() {
		return mAdsMogoLayout;
	}

}
