/*
 * Decides whether to show the rating prompt: never once the rated flag is set, otherwise only on
 * the first call of each calendar day.
 */
package oms.mmc.plug.widget.helper;

import android.content.Context;

import oms.mmc.plug.widget.pref.PreferenceUtils;
import oms.mmc.plug.widget.util.TimeUtils;

/**
 * 关于弹框的处理
 */
public class DialogHelper {

	public static String ALC_FIRST_USE = "alc_first_use";
	public static String ALC_IS_SAMETODAY = "alc_same_today";
	public static String ALC_IS_PINGFENG = "alc_guide_pingfeng";
	public static String ALC_IS_SHOW_STEPS ="alc_show_steps";
	/**
	 * 是否进入此界面弹框问询是否好评(未评分时每天最多一次)
	 */

	public static boolean isShowPingFenDialog(Context context) {
		boolean isShow  = false;
		boolean isPingfeng = PreferenceUtils.getBoolean(context, ALC_IS_PINGFENG);
		if(!isPingfeng) {
			// Milliseconds are divided down to seconds before formatting; storing today's date
			// below means a second call that day returns false, even if the caller never showed
			// the dialog.
			String todayString = TimeUtils.timestamp2Str(System.currentTimeMillis()/1000, "yyyyMMdd");
			String tempDayString = PreferenceUtils.getString(context, ALC_IS_SAMETODAY);
			if(!todayString.equals(tempDayString)){
				PreferenceUtils.setString(context,ALC_IS_SAMETODAY,todayString);
				isShow = true;
			}

		}
		return isShow;
	}
}
