/*
 * Turns every broadcast it receives into one update request to the update service.
 */
package com.velviria.core.uit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velviria.core.uit.service.UITService;

/**
 * UIT 广播接收者的基类：收到广播即请求一次更新。
 */
public class BaseUITReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		broadcastUpdate(context, intent.getAction());
	}

	/**
	 * The action is ignored here; an override can check it before asking for the update.
	 */
	protected void broadcastUpdate(Context context, String sourceAction) {
		UITService.update(context);
	}
}
