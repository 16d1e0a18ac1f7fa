/*
 * Classifies how an ad view is currently displayed by running checks in a fixed order: screen on,
 * view shown, both sides over 15 pixels, then at least half its area visible. getViewState returns
 * the code of the first check that fails, or SHOW_STATE_SHOW if all pass. Reflection or lookup
 * failures in isScreenOn propagate to the caller as exceptions.
 */
package oms.mmc.adview.ads.baiduvideo;

import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;
import android.view.View;

import java.lang.reflect.Method;

public class VisibilityChecker {
	/** 视频显示可见 */
	public static final int SHOW_STATE_SHOW = 0;

	/** 不可见 */
	public static final int SHOW_STATE_NOT_VISIBLE = 1;
	/** 可见区域比例低于最小值 */
	public static final int SHOW_STATE_LOWER_THAN_MIN_SHOWPERCENT = 3;
	/** 屏幕不可见 */
	public static final int SHOW_STATE_SCREEN_OFF = 4;
	/** 视频尺寸太小 */
	public static final int SHOW_STATE_NOT_ENOUGH_BIG = 6;

	/**
	 * 物品是否可见
	 * 
	 * @param view
	 * @param minPercentageViewed 最小可见区域
	 * @return
	 */
	static boolean isVisible(View view, int minPercentageViewed) {
		boolean isVisible = false;
		if (view != null && view.getVisibility() == View.VISIBLE && view.getParent() != null) {
			Rect mClipRect = new Rect();
			if (view.getGlobalVisibleRect(mClipRect)) {
				// Both areas are computed as long so that multiplying large dimensions cannot
				// overflow int.
				long visibleViewArea = (long) mClipRect.height() * mClipRect.width();
				long totalViewArea = (long) view.getHeight() * view.getWidth();
				// Cross-multiplying avoids division: a 100x50 visible part of a 100x100 view with
				// a minimum of 50 gives 500000 >= 500000, so it counts as visible; totalViewArea >
				// 0 rejects zero-size views.
				if (totalViewArea > 0 && 100 * visibleViewArea >= minPercentageViewed * totalViewArea) {
					isVisible = true;
				}
			}
		}

		return isVisible;
	}

	/**
	 * 屏幕是否显示
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public static boolean isScreenOn(Context context) throws Exception {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		Method isScreenOnMethod = pm.getClass().getMethod("isScreenOn");
		return (Boolean) isScreenOnMethod.invoke(pm);
	}

	/**
	 * 广告是否显示
	 * 
	 * @param view
	 * @return
	 */
	protected static boolean isAdViewShown(View view) {
		return null != view && view.isShown();
	}

	/**
	 * 物品尺寸是否足够大（宽高均大于15）
	 * 
	 * @param view
	 * @return
	 */
	protected static boolean isNotEnoughBig(View view) {
		// Returns true when the view is big enough, which is why getViewState negates it.
		return view.getWidth() > 15 && view.getHeight() > 15;
	}

	/**
	 * 获取物品显示的状态
	 * 
	 * @param view
	 * @return
	 * @throws Exception
	 */
	public static int getViewState(View view) throws Exception {
		int showState = SHOW_STATE_SHOW;
		Context context = view.getContext();

		// The first failing check decides the state, so an off screen is reported before any view
		// check.
		if (!isScreenOn(context)) {
			showState = SHOW_STATE_SCREEN_OFF;
		} else if (!isAdViewShown(view)) {
			showState = SHOW_STATE_NOT_VISIBLE;
		} else if (!isNotEnoughBig(view)) {
			showState = SHOW_STATE_NOT_ENOUGH_BIG;
		} else if (!isVisible(view, 50)) {
			showState = SHOW_STATE_LOWER_THAN_MIN_SHOWPERCENT;
		}

		return showState;
	}

}
