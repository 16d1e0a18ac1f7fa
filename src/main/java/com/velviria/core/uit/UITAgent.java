/*
 * Registers a receiver for minute ticks and screen-on events on the application context, then
 * starts the watch service.
 */
package com.velviria.core.uit;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velviria.core.uit.receiver.DynamicReceiver;
import com.velviria.core.uit.service.UITWatchService;

/**
 * 定时更新（UIT）的入口：时间滴答与亮屏广播只能动态注册，由 DynamicReceiver 转给 UITService。
 */
public class UITAgent {

	public static void start(Context context) {
		Context app = context.getApplicationContext();
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		// The application context keeps the registration beyond the caller's lifetime; each call
		// registers another new receiver instance.
		app.registerReceiver(new DynamicReceiver(), filter);
		UITWatchService.start(app);
	}
}
