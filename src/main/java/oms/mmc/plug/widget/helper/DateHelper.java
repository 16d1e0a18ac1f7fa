/*
 * Builds week-day label arrays that start on the user's chosen first day of the week, read from
 * preferences. Each method walks seven entries of a string array, starting at index firstDayOfWeek
 * - 1 and wrapping modulo 7.
 */
package oms.mmc.plug.widget.helper;

import android.content.Context;
import android.content.res.Resources;

import com.velviria.core.log.LG;

import oms.mmc.plug.widget.layout.WeekLabelLayout;
import oms.mmc.plug.widget.modul.R;
import oms.mmc.plug.widget.pref.PreferenceUtils;

public class DateHelper {

	public static String[] getWeekNames(Context context) {
		int firstDayOfWeek = PreferenceUtils.getWeekHead(context);
		String[] weeks = context.getResources().getStringArray(R.array.alc_week_short);
		String[] weekNames = new String[weeks.length];
		// With firstDayOfWeek 2 the indices read are 1, 2, 3, 4, 5, 6, 0. The value must be 1 to 7
		// and the array must hold at least 7 entries, or indexing fails.
		for (int i = firstDayOfWeek - 1, j = 0; j < 7; i = (i + 1) % 7, j++) {
			weekNames[j] = weeks[i];
		}
		return weekNames;
	}


	/**
	 * 获取7天的星期几
	 */
	public static WeekLabelLayout.Items[] getWeekItems(Context context) {
		int firstDayOfWeek = PreferenceUtils.getWeekHead(context);
		String[] weeks = context.getResources().getStringArray(R.array.alc_week_short);
		WeekLabelLayout.Items[] items = new WeekLabelLayout.Items[7];
		for (int i = firstDayOfWeek - 1, j = 0; j < 7; i = (i + 1) % 7, j++) {
			items[j] = new WeekLabelLayout.Items();
			items[j].label = weeks[i];
			// Entries at array indices 0 and 6 are red wherever they land in the rotated order;
			// textColor holds a colour resource id, not a colour value.
			items[j].textColor = (i == 0 || i == 6) ? android.R.color.holo_red_light : android.R.color.white;
		}

		return items;
	}

	public static String[] getWidgetWeekDaysLable_s(Context context, Resources resources) {
		return getWidgetWeekDaysLable(context, resources.getStringArray(R.array.alc_data_week_days_s));
	}

	public static String[] getWidgetWeekDaysLable_e(Context context, Resources resources) {
		return getWidgetWeekDaysLable(context, resources.getStringArray(R.array.alc_data_week_days_e));
	}

	/**
	 * Same rotation for a caller-supplied array; the two wrappers above pass their own string
	 * arrays.
	 */
	public static String[] getWidgetWeekDaysLable(Context context, String[] alc_data_week_days_s) {
		int firstDayOfWeek = PreferenceUtils.getWeekHead(context);
		LG.i("firstDayOfWeek :"+firstDayOfWeek);
		String[] items = new String[7];
		for (int i = firstDayOfWeek - 1, j = 0; j < 7; i = (i + 1) % 7, j++) {
			items[j] = alc_data_week_days_s[i];
		}
		return items;
	}
}
