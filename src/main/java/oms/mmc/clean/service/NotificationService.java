/*
 * Schedules a one-shot alarm that broadcasts to NotificationReceiver three hours after each start;
 * that receiver starts this service again, so the reminders repeat.
 */
package oms.mmc.clean.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import oms.mmc.clean.receiver.NotificationReceiver;

/**
 * 创建一个AlarmService去启动通知的广播
 */
public class NotificationService extends Service {

	private AlarmManager mAlarmManager;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		
		//创建发广播的intent
		Intent i = new Intent(getApplication(), NotificationReceiver.class);
		//要Pendingintent才能执行广播
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		
		/* 设置一个闹钟，三小时后发送一次通知广播 */
		mAlarmManager.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + 3 * 60 * 60 * 1000,pendingIntent);
		Log.i("TAG", getClass() + "清理垃圾");
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable; the service is only used through startService.
		return null;
	}
}
