/*
 * Checks whether an app is installed by asking PackageUtil for its package info; a non-null result
 * means installed.
 */
package oms.mmc.fortunetelling.gm.treasury.baoku;

import android.content.Context;

import oms.mmc.util.PackageUtil;

public class FileUtil {

	/** 应用是否已安装；没有包名的条目无从安装，按已安装对待 */
	public static boolean isAvilible(Context context, String packageName) {
		return packageName == null || PackageUtil.getPackageInfo(context, packageName) != null;
	}
}
