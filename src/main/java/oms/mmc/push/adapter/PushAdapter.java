/*
 * Default push adapter: actions 1 and 2 return the incoming intent unchanged, while actions 3 to 5
 * swap it for this app's launch intent carrying the notification's extras. A subclass overrides
 * any of these to send a click somewhere else.
 */
package oms.mmc.push.adapter;

import android.content.Context;
import android.content.Intent;

/**
 * 推送通知的适配：推送的应用标识，以及各动作点击后打开的界面。应用可在 RemindReceiver 的 meta-data pushAdapter 中指定子类。
 */
public class PushAdapter {

	public PushAdapter() {
	}

	/** 推送服务器上的应用标识，默认为包名 */
	public String getPluginId(Context context) {
		return context.getPackageName();
	}

	/** 动作 1：打开应用 */
	public Intent action1(Intent intent, Context context) {
		return intent;
	}

	/** 动作 2：打开网址 */
	public Intent action2(Intent intent, Context context) {
		return intent;
	}

	public Intent action3(Intent intent, Context context) {
		return launch(intent, context);
	}

	public Intent action4(Intent intent, Context context) {
		return launch(intent, context);
	}

	public Intent action5(Intent intent, Context context) {
		return launch(intent, context);
	}

	/** 打开应用，带上通知的内容 */
	protected Intent launch(Intent intent, Context context) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// putExtras copies every extra of the incoming intent into the launch intent.
		launch.putExtras(intent);
		return launch;
	}
}
