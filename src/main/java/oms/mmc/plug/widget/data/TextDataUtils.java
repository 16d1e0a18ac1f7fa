/*
 * Picks localized widget labels by an int language code: week-day names and the yi and ji banner
 * words, each read from string resources.
 */
package oms.mmc.plug.widget.data;

import android.content.Context;
import android.content.res.Resources;

import oms.mmc.plug.widget.helper.DateHelper;
import oms.mmc.plug.widget.modul.R;

/**
 * 关于文本的数据
 * 
 */
public class TextDataUtils {

	public static String[] getWeekDay(Context context, int languageCode) {
		Resources resources = context.getResources();
		String[] weeksString = null;
		// Codes 0 and 1 use the _s week labels from DateHelper; every other code, including 2 and
		// 3, uses the _e labels.
		if ((languageCode == 0) || languageCode == 1) {
			weeksString = DateHelper.getWidgetWeekDaysLable_s(context, resources);
		} else {
			weeksString = DateHelper.getWidgetWeekDaysLable_e(context, resources);
		}
		return weeksString;
	}
	
	/** 获取横幅的“宜” */
	public static String getYi(Context context, int languageCode) {
		Resources resources = context.getResources();
		String yi = "";
		// Codes 0 to 3 each select their own resource; any other code returns an empty string.
		if (languageCode == 0) { // 大陆简体
			yi = resources.getString(R.string.alc_data_yi_cn_s);
		} else if (languageCode == 1) { // 香港繁体
			yi = resources.getString(R.string.alc_data_yi_cn_h);
		} else if (languageCode == 2) { // 台湾繁体
			yi = resources.getString(R.string.alc_data_yi_cn_t);
		} else if (languageCode == 3) { // 英文
			yi = resources.getString(R.string.alc_data_yi_cn_e);
		}
		return yi;
	}
	
	/** 获取横幅的“忌” */
	public static String getJi(Context context, int languageCode) {
		Resources resources = context.getResources();
		String yi = "";
		// Same code mapping as getYi; an unknown code gives an empty string.
		if (languageCode == 0) { // 大陆简体
			yi = resources.getString(R.string.alc_data_ji_cn_s);
		} else if (languageCode == 1) { // 香港繁体
			yi = resources.getString(R.string.alc_data_ji_cn_h);
		} else if (languageCode == 2) { // 台湾繁体
			yi = resources.getString(R.string.alc_data_ji_cn_t);
		} else if (languageCode == 3) { // 英文
			yi = resources.getString(R.string.alc_data_ji_cn_e);
		}
		return yi;
	}

}
