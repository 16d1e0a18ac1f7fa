/*
 * Reads app identity and channel settings for the push module: package name, version name and
 * version code from the package manager, and a channel from an app.properties asset or manifest
 * meta-data. Lookups that fail fall back to a default instead of throwing.
 */
package com.velviria.push.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velviria.push.core.constants.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PackageUtil {

	// 获取包名
	public static String getPackageName(Context context) {
		return context.getApplicationContext().getPackageName();
	}

	// 获取版本名
	public static String getVersionName(Context context) {
		// Returns "Unknown" when the package cannot be found.
		String versionName = "Unknown";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo;
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	// 获取版本号
	public static int getVersionCode(Context context) {
		// Returns 0 when the package cannot be found.
		int versionCode = 0;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo;
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}
	
	/**
	 * 获取当前渠道
	 * @return String
	 */
	public static String getChannel(Context context) {
		// The properties asset wins over manifest meta-data; if both are empty or missing, the
		// result is "" rather than null.
		String channel = getAppProperties(context, Constants.APP_PROPERTIES_UMENG_CHANNEL);
		if (TextUtils.isEmpty(channel)) {
			channel = getMetaData(context, Constants.APP_PROPERTIES_UMENG_CHANNEL);
		}
		if (TextUtils.isEmpty(channel)) {
			channel = "";
		}
		return channel;
	}
	
	/**
	 * 读取App.properties中的配置数据
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getAppProperties(Context context, String key) {
		Properties prop = new Properties();
		try {
			// A missing asset raises IOException, which is swallowed so the method returns null.
			InputStream in = context.getAssets().open("app.properties");
			prop.load(in);
			in.close();
			String channel = prop.getProperty(key);
			// Empty values count as absent; a present value is trimmed, so " store " becomes
			// "store".
			if (channel != null && !"".equals(channel)) {
				return channel.trim();
			}
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * 读取Meta-Data中配置数据
	 * @param key
	 * @return String
	 */
	public static String getMetaData(Context context, String key) {
		String value = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// An app without meta-data has a null bundle; the resulting exception is caught and
			// null is returned.
			value = appInfo.metaData.getString(key);
		} catch (Exception e) {
		}
		return value;
	}
}
