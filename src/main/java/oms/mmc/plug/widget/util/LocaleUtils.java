/*
 * Maps the country of the current resource locale to a code: 0 for CN, 1 for HK and 2 for any
 * other country, TW included.
 */
package oms.mmc.plug.widget.util;

import android.content.Context;

import java.util.Locale;

/**
 * 获取当前地域
 * 
 */
public class LocaleUtils {
	
	/**
	 * @return 中国内地为0，香港为1，其它地区为2
	 */
	public static int getLocaleOuto(Context context) {
		int code;
		Locale locale = context.getResources().getConfiguration().locale;
		String country = locale.getCountry();
		if ("CN".equals(country)) {
			code = 0;
		} else if ("HK".equals(country)) {
			code = 1;
		} else if ("TW".equals(country)) {
			code = 2;
		} else {
			code = 2;
		}
		return code;
	}

}
