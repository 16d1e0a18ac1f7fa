/*
 * Builds intents for opening another app: a launch intent for one of two packages, chosen by the
 * alc_version string resource, or a Google Play details intent. Nothing is started here; callers
 * start the returned intent and handle a null or unresolvable result.
 */
package oms.mmc.plug.widget.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import oms.mmc.plug.widget.data.CommonData;
import oms.mmc.plug.widget.modul.R;

/** 跳到其他应用 
 * 只做部分应用使用，如非指定应用，请写注释
 */
public class LaunchHelper {

    /**
     * 打开黄历桌面
     * @param context
     * @return
     */
    public static Intent getShuLiIntent(Context context) {
    	Resources res = context.getResources();
		String alcVersion = res.getString(R.string.alc_version); 
		
		// Any alc_version other than exactly gm uses the CN package.
		if (alcVersion.equals("gm")) {
    		return getLuanchIntent(context, CommonData.Action.SHULI_PACKAGE);
		} 
		return getLuanchIntent(context, CommonData.Action.SHULI_PACKAGE_CN);
    }
	
	/**
	 * 打开上架google市场，亚洲版APP
	 * @param context
	 * @return
	 */
	public static Intent getGoogleIntent(Context context) {
		return goGooglePlayIntent(context, CommonData.Action.SHULI_PACKAGE);
	}
	
	public static Intent getLuanchIntent(Context context, String pkg) {
		// Null when the package is not installed or has no launcher activity.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
		return intent;
	}
	
    /**
     * 得到google play的Intent
     * 
     * @param context
     * @return 跳转到google play详情页的Intent
     */
    public static Intent goGooglePlayIntent(Context context,String pkgname) {
        Uri uri = Uri.parse("market://details?id=" + pkgname);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        i.setPackage(MMCConstants.GOOGLE_PLAY_PACKAGE);
        return i;
    }
}
