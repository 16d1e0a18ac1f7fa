/*
 * Collects an activity's show and hide requests as flags, then in initContentView inflates a
 * shared container, puts the content in its base frame and applies the flags to the top bar, ad
 * view and bottom layout. The request methods only set flags, so they must run before
 * initContentView; later calls change what the is-methods report but not the views. onCreate must
 * come first, because inflation uses the stored activity. Once built, the ad view follows the
 * activity's resume, pause and destroy calls.
 */
package oms.mmc.app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import oms.mmc.R;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

/**
 * 把界面的内容视图包进统一的容器：顶栏、内容（oms_mmc_base_layout）、广告位与底栏（oms_mmc_bottom_layout）。
 * 顶栏总会创建；各部分是否显示按设置内容视图时的请求决定。
 */
public class MMCUIController implements MMCUIInterface, BaseUIInterface {

	private Activity mActivity;
	private ViewGroup mContainer;
	private MMCTopBarView mTopBarView;
	private MMCBottomBarView mBottomBarView;
	private MMCAdView mAdView;
	private boolean mShowAds;
	private boolean mShowAdsSize;
	private boolean mShowTop;
	private boolean mShowBottom;
	private boolean mFloatTop;
	private boolean mFirstActivity;

	public void onCreate(Activity activity, Bundle savedInstanceState) {
		mActivity = activity;
	}

	public void initContentView(View content) {
		// Inflated without a parent, so the container has no layout params until it is attached
		// somewhere.
		mContainer = (ViewGroup) mActivity.getLayoutInflater().inflate(R.layout.oms_mmc_ui_container, null);
		mTopBarView = (MMCTopBarView) mContainer.findViewById(R.id.oms_mmc_top_bar);
		mBottomBarView = (MMCBottomBarView) mContainer.findViewById(R.id.oms_mmc_bottom_bar);
		mAdView = (MMCAdView) mContainer.findViewById(R.id.oms_mmc_ad_view);
		FrameLayout base = (FrameLayout) mContainer.findViewById(R.id.oms_mmc_base_layout);
		if (content != null) {
			base.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if (mFloatTop) {
			// 浮动的顶栏盖在内容之上
			mContainer.removeView(mTopBarView);
			// Added after the content, it becomes the frame's last child and is therefore drawn on
			// top.
			base.addView(mTopBarView);
		}
		mTopBarView.setVisibility(mShowTop ? View.VISIBLE : View.GONE);
		mAdView.setVisibility(mShowAds ? View.VISIBLE : View.GONE);
		// Ads are set up only when requested; a hidden ad view is not set up but still gets the
		// lifecycle calls below.
		if (mShowAds) {
			mAdView.setupAds(mActivity);
		}
		// findViewById works at this point because mContainer has just been assigned.
		getBottomLayout().setVisibility(mShowBottom ? View.VISIBLE : View.GONE);
	}

	public View getBaseContainerView() {
		return mContainer;
	}

	public void onResume() {
		// The null check covers lifecycle calls that arrive before initContentView.
		if (mAdView != null) mAdView.onResume();
	}

	public void onPause() {
		if (mAdView != null) mAdView.onPause();
	}

	public void onDestroy() {
		if (mAdView != null) mAdView.onDestroy();
	}

	/** 标题写到顶栏；顶栏不显示时返回 false，由窗口标题显示 */
	public boolean setTitle(CharSequence title) {
		if (mTopBarView != null) {
			mTopBarView.getTopTextView().setText(title);
		}
		// The text is written even when the bar is hidden; the result is false then, and also
		// before initContentView.
		return mTopBarView != null && mShowTop;
	}

	public boolean setTitle(int titleId) {
		return setTitle(mActivity.getText(titleId));
	}

	@Override
	public View findViewById(int id) {
		// Returns null before initContentView instead of throwing.
		return mContainer == null ? null : mContainer.findViewById(id);
	}

	@Override
	public void requestAds(boolean requestAds) {
		mShowAds = requestAds;
	}

	@Override
	public void requestAdsSize(boolean requestAds) {
		// Only stored and reported back; initContentView does not read this flag.
		mShowAdsSize = requestAds;
	}

	@Override
	public void setFirstActivity(boolean first) {
		// Only stored for isFirstActivity; nothing in this class acts on it.
		mFirstActivity = first;
	}

	@Override
	public ViewGroup getBottomLayout() {
		// Null before initContentView; the cast assumes that id names a ViewGroup.
		return (ViewGroup) findViewById(R.id.oms_mmc_bottom_layout);
	}

	@Override
	public void requestTopView(boolean requestTopView) {
		mShowTop = requestTopView;
	}

	@Override
	public void requestBottomView(boolean requestBottomView) {
		mShowBottom = requestBottomView;
	}

	@Override
	public void requestFloatTopView(boolean request) {
		mFloatTop = request;
	}

	@Override
	public MMCTopBarView getTopBarView() {
		return mTopBarView;
	}

	@Override
	public MMCBottomBarView getBottomBarView() {
		return mBottomBarView;
	}

	@Override
	public MMCAdView getAdView() {
		return mAdView;
	}

	@Override
	public boolean isShowAdsView() {
		return mShowAds;
	}

	@Override
	public boolean isShowAdsSizeView() {
		return mShowAdsSize;
	}

	@Override
	public boolean isShowTopView() {
		return mShowTop;
	}

	@Override
	public boolean isShowBottomView() {
		return mShowBottom;
	}

	@Override
	public boolean isFirstActivity() {
		return mFirstActivity;
	}
}
