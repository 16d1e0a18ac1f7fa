/*
 * Throttles a broadcast so it is passed on to RemindReceiver.startService only when no earlier
 * time is stored or at least two hours separate now from the stored time, which lives in the
 * default shared preferences.
 */
package oms.mmc.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import oms.mmc.util.L;

/**
 * Push广播(每两个小时)
 */
public class MMCPushUitRecever extends BroadcastReceiver {
	private static final String LAST_TIME = "mmc_sdk_uit_receiver_last_time";
	/**
	 * Two hours in milliseconds: 1000 * 60 * 60 * 2 = 7,200,000.
	 */
	private static final long OFFET_TIME = 1000 * 60 * 60 * 2;
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		final long last_time = sp.getLong(LAST_TIME, -1);
		L.i(RemindReceiver.TAG, " MMCPushUitRecever...");
		if (last_time == -1 || isOverTwoHours(last_time)) {
			L.i(RemindReceiver.TAG, " MMCPushUitRecever over 2 hours!");
			// The stamp is committed before the service starts, so a broadcast arriving meanwhile
			// already sees the new time.
			sp.edit().putLong(LAST_TIME, System.currentTimeMillis()).commit();
			RemindReceiver.startService(context, intent);
		}
	}
	
	/**
	 * 判断是否超过两个小时
	 */
	private boolean isOverTwoHours(final long last_time) {
		long cur = System.currentTimeMillis();
		// The absolute difference means a stored time in the future, as after the clock is set
		// back, also passes once it is two hours away.
		final long offsetTime = Math.abs(last_time - cur);
		L.i(RemindReceiver.TAG, " offset time:" + offsetTime);
		return offsetTime >= OFFET_TIME;
	}
}
