package com.velviria.core.uit.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.velviria.core.log.LG;
import com.velviria.core.uit.Debug;

public class UITWatchService extends Service {

	public static void start(Context context) {
		if (Debug.DEBUG)
			LG.d("[UIT] UITWatchService start");
		Intent intent = new Intent();
		intent.setClass(context, UITWatchService.class);
		context.startService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action;
		if (intent == null) {
			action = "";
		} else {
			action = intent.getAction();
		}
		if (Debug.DEBUG)
			LG.d("[UIT] WatchService stated, action=" + action);
		Context context = getApplicationContext();
		UITService.update(context);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		if (Debug.DEBUG)
			LG.d("[UIT] WatchService destroyed..");
		Context context = getApplicationContext();
		UITWatchService2.start(context);
		super.onDestroy();
	}
}
