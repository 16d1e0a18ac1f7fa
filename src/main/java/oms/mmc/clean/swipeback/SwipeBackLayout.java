/*
 * Wraps an activity's content in an inner frame and slides that frame horizontally with the
 * finger. A drag counts only if it starts within 20 dp of the left edge and then moves right by
 * more than the touch slop; only then are events taken from the children. On release the frame
 * either finishes the activity or snaps back to 0. attachToActivity must run once after the
 * content is set and before any touch, since the touch code uses the frame it creates.
 */
package oms.mmc.clean.swipeback;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 包住界面内容：从左边缘向右滑过三分之一宽度即关闭界面，不足则弹回。
 */
public class SwipeBackLayout extends FrameLayout {

	private final int mEdgeSize;
	private final int mTouchSlop;
	private Activity mActivity;
	private FrameLayout mContent;
	private boolean mEnable = true;
	private boolean mTracking;
	private boolean mDragging;
	private float mDownX;

	public SwipeBackLayout(Context context) {
		super(context);
		// The edge zone is 20 dp in pixels; at density 3.0 that is 60 px.
		mEdgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 把界面的内容移入本布局，本布局成为内容区唯一的子视图 */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		mContent = new FrameLayout(activity);
		// Always takes child 0, because each removal shifts the remaining children down by one.
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeView(child);
			mContent.addView(child);
		}
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	/** 内容滑出屏幕并关闭界面 */
	public void scrollToFinishActivity() {
		// The slide is applied at once with no animation, just before the activity finishes.
		mContent.setTranslationX(getWidth());
		mActivity.finish();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mEnable) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			// A down outside the edge zone turns tracking off for the whole gesture.
			mTracking = mDownX < mEdgeSize;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// With a slop of 24 px, a down at x=10 followed by a move to x=40 (30 px to the right)
			// starts intercepting; leftward or smaller moves keep returning false.
			mDragging = mTracking && event.getX() - mDownX > mTouchSlop;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that did not begin at the edge get the normal FrameLayout handling.
		if (!mTracking) {
			return super.onTouchEvent(event);
		}
		// Negative distances are clamped to 0, so dragging left of the start point never moves the
		// content left.
		float dx = Math.max(0, event.getX() - mDownX);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			mContent.setTranslationX(dx);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			// On a 1080 px wide view the threshold is 360 px: a release or cancel at dx=400
			// finishes the activity, while dx=300 snaps back.
			if (dx > getWidth() / 3f) {
				scrollToFinishActivity();
			} else {
				mContent.setTranslationX(0);
			}
			break;
		}
		return true;
	}
}
