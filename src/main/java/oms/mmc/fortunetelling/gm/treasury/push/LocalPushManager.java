/*
 * Keeps the local-notification on/off switch and the time of the last notification in the private
 * preference file "ps_setting", and can wake the notice receiver by broadcast. getInstance hands
 * out one shared instance and replaces its context with each caller's, so later preference reads
 * and broadcasts use the most recently passed context. The notification receiver reads isEnable
 * and getLastTime before posting and calls setLastTime after a notification is shown.
 */
package oms.mmc.fortunetelling.gm.treasury.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import oms.mmc.fortunetelling.gm.treasury.receiver.AbsNoticeReceiver;
import oms.mmc.util.L;
import oms.mmc.util.MMCConstants;

/**
 * 目前管理 开关，以及上一次推送的时间
 */
public class LocalPushManager implements MMCConstants {

	private static LocalPushManager instance = null;
	private static volatile int[] lock = new int[] {};

	private Context mContext = null;

	private LocalPushManager(Context context) {
		super();
		mContext = context;
	}

	/**
	 * Creating the instance and swapping its context happen under the same lock, so two threads
	 * cannot each build their own instance.
	 */
	public static LocalPushManager getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				instance = new LocalPushManager(context);
			} else {
				instance.mContext = context;
			}
		}
		return instance;
	}

	/**
	 * 获取本地通知的启动状态
	 */
	public boolean isEnable() {
		// Defaults to true, so notifications stay on until setEnable(false) has been stored.
		return getPreferences().getBoolean("ps_enable", true);
	}

	/**
	 * 设置本地通知启动的状态
	 * 
	 * @param enable
	 */
	public void setEnable(boolean enable) {
		getPreferences().edit().putBoolean("ps_enable", enable).commit();
	}

	/**
	 * 获取上一个通知发送的时间
	 */
	public long getLastTime() {
		return getPreferences().getLong("", 0);
	}

	/**
	 * 设置上一个通知发送的时间
	 * 
	 * @param time
	 */
	public void setLastTime(long time) {
		getPreferences().edit().putLong("", time).commit();
	}

	public void start() {
		L.d("[notice] wake up local push receiver.");

		Intent intent = new Intent();
		intent.setAction(AbsNoticeReceiver.ACTION_NOTICE_WAKE);
		mContext.sendBroadcast(intent);
	}

	private SharedPreferences getPreferences() {
		return mContext.getSharedPreferences("ps_setting", Context.MODE_PRIVATE);
	}

}
