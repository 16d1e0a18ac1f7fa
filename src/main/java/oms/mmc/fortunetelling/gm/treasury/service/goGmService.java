/*
 * Runs when the user taps the local notification: it opens the store details page for the package
 * saved as "taskname" in the "settings" preferences and records an analytics event with the saved
 * title. onCreate handles the first start and onStart skips startId 1, so each start request opens
 * the page once; onStart then stops the service.
 */
package oms.mmc.fortunetelling.gm.treasury.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;

import com.umeng.analytics.MobclickAgent;

public class goGmService extends Service {
	private SharedPreferences sp;
	private String pkg;
	
	@Override
	public IBinder onBind(Intent intent) {
		 
		return null;
	}

	/**
	 * 服务创建时,打开应用市场中保存的应用详情页
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		sp = getSharedPreferences("settings", Context.MODE_PRIVATE);
		pkg = sp.getString("taskname", "");
		if (pkg != null) {
			Uri uri = Uri.parse("market://details?id=" + pkg);
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			// Setting the package limits the view to that one app, and startActivity throws
			// ActivityNotFoundException when it is not installed.
			i.setPackage("com.android.vending");
			// NEW_TASK is required to start an activity from a service context.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(i);
			//存入友盟统计,统计通知栏中广告点击率
			MobclickAgent.onEvent(getApplicationContext(),"", sp.getString("title", "\ufffd\ufffd\ufffd\ufffd"));
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		sp = getSharedPreferences("settings", Context.MODE_PRIVATE);
		pkg = sp.getString("taskname", "");
		// The first start was already handled by onCreate.
		if (pkg != null && startId > 1) {
			Uri uri = Uri.parse("market://details?id=" + pkg);
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			i.setPackage("com.android.vending");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(i);
			MobclickAgent.onEvent(getApplicationContext(),"", sp.getString("title", "\ufffd\ufffd\ufffd\ufffd"));
		}
		stopSelf();
	}
}
