/*
 * Base class with empty lifecycle hooks and a per-instance key/value store, driven by a host such
 * as SystemUpdateService that calls setTrendsComponent, putData and onStart in turn. setPostIntent
 * tags an intent and points it at that service.
 */
package oms.mmc.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

/**
 * 服务请求适配器,运行时它是一个服务(Service)
 * 
 */
public class TrendsAdapter<T extends Context> {
	private HashMap<String, Object> dataMap = new HashMap<String, Object>();

	/**
	 * Static counter shared by all instances, raised by each setPostIntent call.
	 */
	private static int trendsId = 0;
	private T trendsComponent;

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void finish() {
	}
	
	public void setTrendsComponent(T trendsComponent) {
		this.trendsComponent = trendsComponent;
	}

	public T getTrendsComponent() {
		return trendsComponent;
	}

	/**
	 * 存入动态参数
	 * 
	 * @param key
	 * @param obj
	 */
	public void putData(String key, Object obj) {
		dataMap.put(key, obj);
	}

	/**
	 * 获取存入的动态参数
	 * 
	 * @param key
	 */
	@SuppressWarnings("unchecked")
	public <V> V getData(String key) {
		return (V) dataMap.get(key);
	}

	/***
	 * 启动调用方法
	 * 
	 * @param context
	 * @param intent
	 */
	public static void setPostIntent(Context context, Intent intent) {
		// Tags run trends_1, trends_2 and so on, restarting when the process restarts.
		trendsId += 1;
		String tag = "trends_" + trendsId;
		intent.putExtra("TrendsAdapter", tag);
		// Replaces any component already set on the intent.
		intent.setClass(context, SystemUpdateService.class);
	}

	public static interface TrendsInterface {
		public Class<Context> getMyClass();
	}

}
