/*
 * Maps a meta-data key to a reflectively created BaseVersionManager, returning null whenever the
 * entry is absent or creation fails.
 */
package oms.mmc.versionhelper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 取得某个功能的版本实现：清单 meta-data 中以 key 为名、以实现类名为值的 BaseVersionManager，没有配置时为 null。
 */
public class VersionHelper {

	public BaseVersionManager getVersionManager(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String className = info.metaData == null ? null : info.metaData.getString(key);
			// A class with no public no-argument constructor, or one that does not extend
			// BaseVersionManager, throws here and is caught below.
			return className == null ? null : (BaseVersionManager) Class.forName(className).newInstance();
		} catch (Exception e) {
			return null;
		}
	}
}
