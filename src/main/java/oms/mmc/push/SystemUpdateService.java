/*
 * Generic service host that loads the TrendsAdapter class named by the class_name extra, binds
 * itself to it and hands it the intent and start id. Each start with an intent raises openCount
 * and finish lowers it; the service stops itself only when the count drops below 1. The adapter
 * from the latest successful load is kept so onDestroy can forward to it.
 */
package oms.mmc.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;

public class SystemUpdateService extends Service {
	private TrendsAdapter<SystemUpdateService> trendsAdapter;
	private HashMap<String, Object> dataMap = new HashMap<String, Object>();
	private int openCount = 0;

	public SystemUpdateService() {

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onStart(Intent intent, int startId) {
		// 只有存在intent的时候，执行onStart
		// 有时intent因为各种原因而为空
		if (intent != null) {
			// Counted before loading, so a failed load is balanced by the finish call below.
			openCount++;

			TrendsAdapter<SystemUpdateService> trendsAdapter = null;

			String className = intent.getStringExtra("class_name");
			
			if (className != null) {
				Class<?> loadClass;
				try {
					loadClass = getClassLoader().loadClass(className);
					// Needs a public no-argument constructor; any failure leaves the local adapter
					// null.
					trendsAdapter = (TrendsAdapter<SystemUpdateService>) loadClass.newInstance();
					this.trendsAdapter = trendsAdapter;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (trendsAdapter != null) {
				trendsAdapter.setTrendsComponent(this);

				trendsAdapter.putData("intent", intent);
				trendsAdapter.putData("startId", startId);

				trendsAdapter.onStart();
			} else {
				finish();
			}
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T getData(String key) {
		return (T) dataMap.get(key);
	}

	public void putData(String key, Object obj) {
		dataMap.put(key, obj);
	}

	@Override
	public void onDestroy() {
		if (trendsAdapter != null) {
			trendsAdapter.onDestroy();
		}
		super.onDestroy();
	}

	public void superOnStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	public void finish() {
		openCount--;
		// E.g. two starts leave openCount at 2; the first finish gives 1 and keeps running, the
		// second gives 0 and stops.
		if (openCount < 1) {
			super.stopSelf();
		}
	}

}
