/*
 * Activity base that asks for ads without top or bottom bars, then wraps its content in a
 * swipe-back layout that can finish the activity on an edge drag.
 */
package oms.mmc.clean.base;

import android.os.Bundle;

import oms.mmc.app.fragment.BaseMMCFragmentActivity;
import oms.mmc.clean.swipeback.SwipeBackActivityBase;
import oms.mmc.clean.swipeback.SwipeBackLayout;

/**
 * 带广告、可从左边缘滑动返回的界面（MyBaseMMCActivity 的带广告版本）。
 */
public class BaseSwipeBackActivity extends BaseMMCFragmentActivity implements SwipeBackActivityBase {

	private SwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These requests come before super.onCreate, since they only take effect when set before
		// the content view is built.
		requestAds(true);
		requestTopView(false);
		requestBottomView(false);
		super.onCreate(savedInstanceState);
		mSwipeBackLayout = new SwipeBackLayout(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Attached in onPostCreate, after setContentView has run, so there is existing content for
		// the layout to move into itself.
		mSwipeBackLayout.attachToActivity(this);
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		mSwipeBackLayout.setEnableGesture(enable);
	}

	@Override
	public void scrollToFinishActivity() {
		mSwipeBackLayout.scrollToFinishActivity();
	}
}
