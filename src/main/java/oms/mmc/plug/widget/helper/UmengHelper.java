/*
 * Sets a stored flag to true once LaunchHelper returns a launch Intent for that app; nothing here
 * clears it, so later calls change nothing.
 */
package oms.mmc.plug.widget.helper;

import android.content.Context;
import android.content.Intent;

import oms.mmc.plug.widget.pref.PreferenceUtils;
import oms.mmc.plug.widget.util.LaunchHelper;

public class UmengHelper {
	
	private static String SHULIINSTALL = "installshuli";
	
	
	/**
	 * 记录输力APP已安装
	 */
	public static void installShuLiCount(Context context){
		boolean isInstall = PreferenceUtils.getBoolean(context, SHULIINSTALL);
		Intent shuLiIntent = LaunchHelper.getShuLiIntent(context);
		//安装
		if(!isInstall){
			if(shuLiIntent != null){
				PreferenceUtils.setBoolean(context,SHULIINSTALL,true);
			}
		}
	}
}
