/*
 * Runs inside SystemUpdateService after a push click: it reads the intent stored under "intent",
 * starts the Activity in its enter_intent extra, and then finishes the component. setPostIntent
 * tags the intent with this class's name before passing it to TrendsAdapter.
 */
package oms.mmc.push.adapter;

import android.content.Context;
import android.content.Intent;

import oms.mmc.push.SystemUpdateService;
import oms.mmc.push.TrendsAdapter;

/**
 * 点击推送通知后，由 SystemUpdateService 运行：打开 enter_intent 所指的界面。
 */
public class PushRedirectAdapter extends TrendsAdapter<SystemUpdateService> {

	public static void setPostIntent(Context context, Intent intent) {
		intent.putExtra("class_name", PushRedirectAdapter.class.getName());
		TrendsAdapter.setPostIntent(context, intent);
	}

	@Override
	public void onStart() {
		Intent intent = getData("intent");
		Intent enter = intent.getParcelableExtra("enter_intent");
		if (enter != null) {
			// NEW_TASK lets a Service start an Activity.
			enter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getTrendsComponent().startActivity(enter);
		}
		getTrendsComponent().finish();
	}
}
