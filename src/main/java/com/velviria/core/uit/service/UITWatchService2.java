package com.velviria.core.uit.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.velviria.core.log.LG;
import com.velviria.core.uit.Debug;

public class UITWatchService2 extends Service {

	public static void start(Context context){
		if (Debug.DEBUG) LG.d("[UIT] UITWatchService2 start");
		Intent intent = new Intent(context, UITWatchService2.class);
		context.startService(intent);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (Debug.DEBUG) LG.d("[UIT] WatchService2 stated..");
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
			LG.d("[UIT] WatchService2 destroyed..");
		Context context = getApplicationContext();
		Intent intent = new Intent(context, UITWatchService.class);
		context.startService(intent);
		super.onDestroy();
	}

}
