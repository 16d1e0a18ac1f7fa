/*
 * Maps between the app's stored language setting, the system locale and the small integer codes
 * used to pick resources. The stored setting from PreferenceUtils is compared with AUTO, ZH_CN,
 * ZH_HK, ZH_TW and EN; getResConfigCode turns it into a resource code from 0 to 2, falling back to
 * the system locale through getLanguageCodeDefautl for any other value. updateResConfig applies a
 * Locale to the context's resources and then passes the context to UITService.
 */
package oms.mmc.plug.widget.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.velviria.core.log.LG;
import com.velviria.core.uit.service.UITService;

import java.util.Locale;

import oms.mmc.plug.widget.data.CommonData;
import oms.mmc.plug.widget.pref.PreferenceUtils;

/**
 * 语音环境工具类
 */
public class LanguageUtils implements CommonData {

    /** 繁体语言， 香港地区 */
    public static final int ZH_HK = 2;
    /** 繁体语言， 台湾地区 */
    public static final int ZH_TW = 3;
    /** 简体语言， 中国地区 */
    public static final int ZH_CN = 1;
    /** 英语， 暂时不区分地区 */
    public static final int EN = 4;
    /** 中国地区， 自动语言 */
    public static final int AUTO = 0;
    private static final int CODE_OFFSET = 1;

    /**
     * 获取默认语言（不包含自动语言）
     * 
     * @param context
     * @return 返回默认语言对应的配置值：中国地区为0，其它中文地区为1，其它语言为2
     */
    public static int getLanguageCodeDefautl(Context context) {
        int code;
        Locale locale = context.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        String language = locale.getLanguage();

        if (language.equalsIgnoreCase("zh")) {
            if ("CN".equals(country)) {
                code = 0;
            } else if ("HK".equals(country)) {
                code = 1;
            } else if ("TW".equals(country)) {
                code = 1;
            } else {
                code = 1;
            }
        } else if (language.equals("en")) {
            code = 2;
        } else {
            code = 2;
        }
        return code;
    }

    /**
     * 获取默认语言(排除自动语言)
     * 
     * @param context
     * @return 返回默认语言对应code，不包含自动语言
     */
    public static int getDefaultLanguageCode(Context context) {
        // Shifts the 0 to 2 result up by one: zh-CN 0 becomes 1 (ZH_CN), other Chinese 1 becomes 2
        // (ZH_HK), and other languages 2 become 3.
        return getLanguageCodeDefautl(context) + CODE_OFFSET;
    }

    /**
     * 获取当前语言代码
     * 
     * @param context
     * @return 返回设置的语言code
     */
    public static int getLanguageCode(Context context) {
        return PreferenceUtils.getLanguage(context);
    }
    
    public static int getHuangliResConfigCode(Context context) {
    	int code = getResConfigCode(context);
		// Folds 2 into 1, so the result is 0 or 1: stored ZH_CN, or a zh-CN system locale under
		// the fallback, gives 0, and every other case gives 1.
		if (code >= 2) {
			code = code - 1;
		}
		return code;
	}
    
    /**
     * 获取语言值， 根据语言值， 加载相应的配置
     * <p>
     * 该方法不包括自动语言， 如果是自动语言， 则获取系统配置
     * 
     * @param context
     * @return 返回语言值， 如果该值是自动语言， 则获取默认语言值
     */
    public static int getResConfigCode(Context context) {
        int code;
        int languageCode = getLanguageCode(context);
        LG.i("[LanguageCode] languageCode:" + languageCode);

        // Stored values 1 to 3 become 0 to 2 by subtracting one, e.g. ZH_HK 2 gives 1; AUTO, EN
        // and any other value fall back to the system locale code from getLanguageCodeDefautl.
        if (ZH_CN == languageCode) {
            code = languageCode - 1; // 0
        } else if (ZH_HK == languageCode) {
        	code = languageCode - 1;
        } else if (ZH_TW == languageCode) {
        	code = languageCode - 1; // 2
        } else {
            code = getLanguageCodeDefautl(context);
        }

        return code;
    }
    
    /**
     * 返回当前语言的LOCAL
     * <p>
     * 该方法包括自动语言， 如果是自动语言， 则获取系统配置
     * 
     * @param context
     * @return 返回Local
     */
    public static Locale getResLocal (Context context) {
    	int languageCode = getLanguageCode(context);
    	return getLocale(languageCode);
    }

    /**
     * 根据不同的语言， 返回相应的Locale值
     * 
     * @param languageCode
     * @return 返回Locale值
     */
	public static Locale getLocale(int languageCode) {
		Locale locale;
		// AUTO, EN and any unknown code take the JVM default locale, not the locale in the
		// resource configuration.
		switch (languageCode) {
		case ZH_CN:
			locale = Locale.SIMPLIFIED_CHINESE;
			break;
		case ZH_HK:
			locale = Locale.TRADITIONAL_CHINESE;
			break;
		case ZH_TW:
			locale = Locale.ENGLISH;
			break;
		default:
			// 获取系统语言
			locale = Locale.getDefault();
			break;
		}
		return locale;
	}

    /**
     * 是否 是 英语
     * 
     * @param context
     * @return 当前语言不是英语， 则返回FALSE
     */
    public static boolean isEn(Context context) {
        // True when getResConfigCode returns 2, which happens for a stored ZH_TW setting or, for a
        // setting outside 1 to 3, a non-Chinese system locale.
        return getResConfigCode(context) == 2;
    }

    /**
     * 设置当前语言，同时该方法调用{@link #notifyResConfigChanged(Context)}通知语言环境改变。
     * 
     * @param context
     * @param locale 本App支持的语言
     */
    public static void updateResConfig(Context context, Locale locale) {
        // The fresh Configuration carries only the locale; passing null metrics keeps the current
        // display metrics.
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, null);
        // 通知语言环境已经改变
        notifyResConfigChanged(context);
    }

    /**
     * Notify the context of update config.
     * 
     * @param context
     */
    private static void notifyResConfigChanged(Context context) {
        UITService.update(context);
    }

    /**
     * 返回本地语言<br>
     * 如： zh, zh_TW
     * 
     * @param context
     * @return String 本地语言
     */
    public static String getLocaleParam(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // Appends _country only when the locale has one, e.g. zh with TW gives zh_TW, while en
        // with no country gives en.
        return language + (TextUtils.isEmpty(country) ? "" : "_" + country);
    }
}
