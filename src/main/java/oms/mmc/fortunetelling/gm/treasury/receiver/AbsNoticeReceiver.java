/*
 * Base broadcast receiver that keeps itself on a repeating wake-up alarm. Every broadcast it
 * receives, whether the alarm's step action or the wake action, cancels and re-arms the alarm and
 * then passes the intent to the subclass's onNotice. The alarm targets this same receiver class
 * with the step action, so each firing re-enters onReceive. The interval is read from
 * onSetpInterval once per receiver object and falls back to one hour when it is below one second.
 */
package oms.mmc.fortunetelling.gm.treasury.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import oms.mmc.util.L;

/**
 * 用于BroadcastReceiver的子类，并且通过定时广播处理一些事情的抽象类。
 * 
 */
public abstract class AbsNoticeReceiver extends BroadcastReceiver {

	/**
	 * Alarm的Action
	 */
	public static final String ACTION_NOTICE_STEP = "oms.mmc.ACTION_NOTICE_STEP";
	/**
	 * 唤醒Action
	 */
	public static final String ACTION_NOTICE_WAKE = "oms.mmc.ACTION_NOTICE_WAKE";

	/**
	 * 默认定时广播的时间
	 */
	public static final long DEFAULT_TIME_STEP = 1000 * 60 * 60;

	private static final boolean DEBUG = true;

	private AlarmManager mAlarmManager;
	private PendingIntent mOperation;

	private long mTimestep = DEFAULT_TIME_STEP;

	private boolean mIsFirst = true;

	protected long onSetpInterval() {
		return DEFAULT_TIME_STEP;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.print("dade_intent:" + intent.getAction());
		// Only on the first broadcast handled by this object is the subclass interval read; for
		// example a returned 500 ms is replaced by 3,600,000 ms.
		if (AbsNoticeReceiver.DEBUG && mIsFirst) {
			mIsFirst = false;
			mTimestep = onSetpInterval();
			if (mTimestep < 1000) {
				mTimestep = DEFAULT_TIME_STEP;
			}
		}

		String action = intent.getAction();
		L.d("[notice] Receive notice. Action= " + action);

		if (!TextUtils.isEmpty(action) && action.equals(ACTION_NOTICE_WAKE)) {
			L.d("[notice] Receive wake up broadcast...");
		}
		// Re-arming happens before onNotice, so the subclass can still cancel the alarm with
		// stop() inside onNotice.
		resetNotice(context);
		onNotice(context, intent);
	}

	protected abstract void onNotice(Context context, Intent intent);

	/**
	 * 每次接受到消息，设置下一个定时广播。如果当前定时广播处于运行下，这该广播唤醒是重复的
	 * 
	 * @param context
	 */
	private void resetNotice(Context context) {
		// The pending intent always uses request code 0x32 with FLAG_UPDATE_CURRENT, so it matches
		// the same alarm each time and cancel removes the earlier one before it is set again.
		if (mAlarmManager == null || mOperation == null) {
			mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent i = new Intent(context, getClass());
			i.setAction(ACTION_NOTICE_STEP);
			mOperation = PendingIntent.getBroadcast(context, 0x32, i, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		stop();
		start();
	}

	/**
	 * 开始定时广播
	 */
	protected void start() {
		// First delivery comes 5 seconds from now, then every mTimestep milliseconds.
		mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000, mTimestep, mOperation);
	}

	/**
	 * 停止定时广播
	 */
	protected void stop() {
		mAlarmManager.cancel(mOperation);
	}

}
