/*
 * Wraps the analytics call so callers pass only an event id and label; the stored context may be
 * null.
 */
package oms.mmc.app.core;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 界面的公共操作，可以不带 Context 使用。
 */
public class BaseUIHelper {

	private final Context mContext;

	public BaseUIHelper() {
		this(null);
	}

	public BaseUIHelper(Context context) {
		mContext = context;
	}

	/** 统计事件 */
	public void onEvent(String eventId, String label) {
		// Passes the stored context unchanged, including null from the no-argument constructor.
		MobclickAgent.onEvent(mContext, eventId, label);
	}
}
