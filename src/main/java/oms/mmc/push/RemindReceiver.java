/*
 * Receives scheduling broadcasts, starts an order sync, then either reschedules the repeating
 * alarm or starts the update service. startService returns early when required permissions are
 * missing; a time change, the custom broadcast, and the first connectivity-up event call remind,
 * whose alarm targets this receiver again. Any other intent becomes a service intent built from
 * this receiver's manifest meta-data. isFirstRemind is static state shared by these paths and
 * cleared by remind.
 */
package oms.mmc.push;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import oms.mmc.pay.OrderAsync;
import oms.mmc.push.adapter.RemindAdapter;
import oms.mmc.util.L;
import oms.mmc.util.RandomUtil;

/**
 * 启动时间广播
 */
public class RemindReceiver extends BroadcastReceiver {
	public static final String TAG = "[push] RemindReceiver";
	/**
	 * Static, so it starts as true again whenever the process restarts.
	 */
	private static boolean isFirstRemind = true; // 第一次启动的标识
	private static String UIT_BROADCAST_ACTION = "com.velviria.action.ACTION_UPDATE_IN_TIMES";
	public static final int FLAG_PUSH_CLOSE  = 0;// 關閉
	public static final int FLAG_PUSH_OPEN  = 1;// 開啟

	@Override
	public void onReceive(Context context, Intent intent) {
		L.i(TAG, "收到广播...");
		if (L.Debug) {
			if (intent.getAction() != null) {
				L.i(TAG, " action:" + intent.getAction());
			}
		}
		// Runs for every broadcast, including those the permission check in startService later
		// ignores.
		OrderAsync.getInstance(context).startAsync();
		startService(context, intent);
	}


	public static void startService(Context context, Intent intent) {
		if (isLackNecessaryPermission(context)) {
			// 缺少必要权限，不执行任何操作
			return;
		}

		if (intent.getAction() != null) {
			// 时间变更，重新设置提醒
			if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED) || intent.getAction().equals(UIT_BROADCAST_ACTION)) {
				// A fresh Intent has no isOpen extra, so remind takes FLAG_PUSH_OPEN and arms the
				// alarm.
				remind(context, new Intent());
				return;
			}
			// 监听联网状态
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				// 联网
				if (networkInfo != null && networkInfo.isAvailable()) {
					// 为了只更新一次
					if (isFirstRemind) {
						remind(context, new Intent());
					}
				}
				// Connectivity broadcasts never start the service, whether or not the network is
				// up.
				return;
			}
		}

		Intent i =  new Intent();

		// Default adapter class name, replaced when the receiver's meta-data has pushAdapter.
		String adapter = "oms.mmc.push.adapter.MyPushAdapter";
		int icon = 0;

		try {
			ComponentName componentName = new ComponentName(context,RemindReceiver.class);
			ActivityInfo info = context.getPackageManager().getReceiverInfo(componentName, PackageManager.GET_META_DATA);
			// metaData is null when the receiver declares no meta-data, and the defaults stay.
			if (info != null && info.metaData != null) {
				icon = info.metaData.getInt("push_icon_res", 0);

				String padapter = info.metaData.getString("pushAdapter");

				L.i(TAG, "pushAdapter:"+ padapter);
				if (padapter != null) {
					adapter = padapter;
				}
			}

			// Reached only when the receiver info was found; after NameNotFoundException the
			// intent goes on without these extras.
			i.putExtra("push_icon_res", icon);
			i.putExtra("pushAdapter", adapter);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// This method sets no target on i, so starting it depends on what
		// RemindAdapter.setPostIntent adds.
		RemindAdapter.setPostIntent(context, i);
		context.startService(i); // 启动更新数据服务

		if (L.Debug) {
			L.i(TAG, "call onReceive isFirstRemind=" + isFirstRemind);
		}
	}

	/**
	 * 缺少联网权限或者sd卡读取权限时,不需要做启动操作
	 */
	private static boolean isLackNecessaryPermission(Context context) {
		// Starts as true so any exception, such as a null requestedPermissions list, reports
		// permissions as lacking.
		boolean result = true;

		// 需检查的权限，1为必须 0为可无
		String[] requestPermission = new String[]{
				Manifest.permission.INTERNET,
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
		};
		// Parallel to requestPermission: 1 means required, 0 means only logged. So missing
		// INTERNET or WRITE_EXTERNAL_STORAGE returns true, while missing READ_PHONE_STATE only
		// logs.
		int[] checkFlag = new int[]{1,0,0,1};

		try {
			final PackageManager pm = context.getPackageManager();
			// Checks the permissions the manifest requests, not whether they were granted at
			// runtime.
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),PackageManager.GET_PERMISSIONS);
			String[] permissions = pi.requestedPermissions;

			for (int i=0;i<requestPermission.length;i++){
				boolean support = false;
				for (int j=0;j<permissions.length;j++){
					String per = permissions[j];
					if(requestPermission[i].equals(per)){
						support = true;
						break;
					}
				}
				if (!support) {
					if (checkFlag[i] == 1){
						L.e(TAG, "缺少权限" + requestPermission[i]);
						return result;
					}
					if (checkFlag[i] == 0){
						L.e(TAG, "缺少权限" + requestPermission[i]);
						continue;
					}
				}
			}
			result = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void remind(Context context, Intent intent) {
		// Any value other than FLAG_PUSH_OPEN cancels the alarm; a missing extra counts as open.
		int isOpen = intent.getIntExtra("isOpen", FLAG_PUSH_OPEN);
		
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		intent.setClass(context, RemindReceiver.class);
		// Fixed request code 50 with FLAG_UPDATE_CURRENT makes every call target the same
		// PendingIntent, so setRepeating replaces the earlier alarm and cancel removes it.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 50, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		if(isOpen == FLAG_PUSH_OPEN){
			// First fire is 30 minutes from now; the interval is one hour plus RandomUtil.nextLong
			// over -180,000 to 180,000 ms.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_HOUR,
					AlarmManager.INTERVAL_HOUR + RandomUtil.nextLong(-3 * 60 * 1000, 3 * 60 * 1000), pendingIntent);
		}else{
			alarmManager.cancel(pendingIntent);
		}

		// Cleared even when cancelling, so later connectivity events will not re-arm the alarm in
		// this process.
		isFirstRemind = false;
	}

}
