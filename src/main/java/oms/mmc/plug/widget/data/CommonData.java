/*
 * Holds constants shared by the widget code: the preference file name and keys, intent action
 * strings, widget type names, the region enum and the default date type. Classes that implement
 * this interface, such as AlmanacHelper and DataHelper, use these nested types without qualifying
 * them.
 */
package oms.mmc.plug.widget.data;

import oms.mmc.plug.widget.util.MMCConstants;

/**
 * 通用数据
 * 
 */
public interface CommonData extends MMCConstants{
	/**
	 * 公用的设置常量
	 * 
	 */
	class Settings {
		/** 文件名 */
		public static final String FILE_SP = "alc_preference";
		/** 版本号 */
		public static final String VERSION = "1.0";
		
		/** sharepdf存储农历假日通知key */
		public static final String NOTIFY_LUNAR_1_15 = "notify_lunar_1_15";
		/** sharepdf存储节日/节气通知 */
		public static final String NOTIFY_JR_JQ = "notify_jeiri_jieqi";
		/**
		 * 是否显示干支
		 */
		public static final String SHOW_GANZHI = "show_ganzhi";
		/**
		 * 是否开启第一次安装
		 */
		public static final String GM_FIRST_INSTALL = "first_install";
		/** 语言 */
		public static final String LANGUAGE = "language";
		
		/** 顯示樣式：卡片（Cards）/滚动（Animationleft） */
		public static final String HOME_MODE = "home_mode";
		/** 地区：簡（CN）、繁（HK）、繁（TW） */
		public static final String REGION = "region";
		/** 卡片 */
		public static final String CARDS = "cards";
		/** 滑动 */
		public static final String ANIMATION = "animation";
		/** 顶部日歷字體大小：标准（s）、大（l）、特大（xl） */
		public static final String FONTSIZE = "fontsize";
		/** 顶部日歷字體風格：黑（B）、白（W） */
		public static final String FONTSTYLE = "fontstyle";
		/** 週起始日 */
		public static final String WEEK_HEAD = "week_head";
		
		// ----------------------- 关于节假日的信息 ---------------------------//
		/** 道教节日 */
		public static final String DAOJIAO = "huangli_setting_dao";
		/** 佛教节日 */
		public static final String FOJIAO = "huangli_setting_fo";
		/** 是否是国际节日 */
		public static final String INTERNATIONAL = "huangli_setting_internation";
		/** 是否是传统节日 */
		public static final String TRADITIONAL = "huangli_setting_traditional";
		/** 是否中国节日 */
		public static final String NATIVE = "huangli_setting_native";
		/** 是否存在节气 */
		public static final String JIEQI = "huangli_setting_jieqi";
		
		
		/** 顯示國家（地区）：簡（CN）、繁（HK）、繁（TW） */
		public enum Country {
			/**
			 * The int passed to each constant is not stored; the mapping from code to constant
			 * lives only in valueOf(int).
			 */
			CN(0), HK(1), TW(2);

			Country(int code) {

			}
			
			/**
			 * Overloads the enum's built-in valueOf(String). 0 gives CN, 1 gives HK and 2 gives
			 * TW; any other number, negative or above 2, falls back to CN rather than throwing.
			 */
			public static Country valueOf(int switcher) {
				switch (switcher) {
				case 0:
					return CN;
				case 1:
					return HK;
				case 2:
					return TW;
				}
				return CN;
			}
		}
	}
	
	/**
	 * 常量
	 * 
	 */
	final class Action{
		/** 更新设置 */
		public static final String ACTION_UPDTAE_SETTING = "com.velviria.action.ACTION_UPDATE_SETTING";
		/** 用來更新UI */
		public static final String ACTION_UPDTAE_UI = "com.velviria.action.ACTION_UPDATE_UI";
		/**
		 * 語言改變
		 */
		public static final String ACTION_LOCALE_CHANGED = "oms.mmc.almanac.ACTION_LOCALE_CHANGED";
		/** 用來更新桌面插件 */
		public static final String ACTION_UPDATE_IN_TIMES_EX = "oms.mmc.almanac.ACTION_UPDATE_IN_TIMES_EX";

		public static final String ACTION_UPDATE_FROM_TIMETICK = "oms.mmc.almanac.ACTION_UPDATE_FROM_TIMETICK";


		/** widget点击： 每日宜忌 */
		public final static String ACTION_WIDGET_CLICKED = "oms.mmc.app.almanac.ClickWidget";
		/** 启动设置 */
		public final static String ACIION_OPEN_SETTING = "onpensetting";
		// 相关应用的包名
		public final static String SHULI_PACKAGE = "oms.mmc.fortunetelling.gmpay.almanac2";
		public final static String SHULI_PACKAGE_CN = "oms.mmc.app.almanac_inland";
		
	}
	/** 
	 * 小部件使用常量
	 */
	public class AlcWidget{
		/**
		 * 每日宜忌
		 */
		public static final String DATA_FEAST = "DATA_FEAST";
		/**
		 * 本日历
		 */
		public static final String CALENDAR_TODAY = "CALENDAR_TODAY";
		/**
		 *  当月日历
		 */
		public static final String CALENDAR_MOTH = "CALENDAR_MOTH";
	}
	
	/**
	 * 默认显示的日期类型
	 * 
	 */
	public enum DateType {
		/** 阳历 */
		SOLAR,
		/** 农历 */
		LUNAR,
	} 
}
