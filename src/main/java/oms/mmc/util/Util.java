/*
 * Static helpers: an empty-text check, a per-install UUID kept in private SharedPreferences, an
 * SDK-level test and an external-storage mount check.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.util.UUID;

public class Util {

	public static boolean isEmpty(CharSequence text) {
		return TextUtils.isEmpty(text);
	}

	/** 本机的唯一标识：第一次取时随机生成并保存 */
	public static synchronized String getUUID(Context context) {
		SharedPreferences sp = context.getSharedPreferences("mmc_uuid", Context.MODE_PRIVATE);
		String uuid = sp.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	public static boolean hasEclair() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
	}

	public static boolean isSDCardReady() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
