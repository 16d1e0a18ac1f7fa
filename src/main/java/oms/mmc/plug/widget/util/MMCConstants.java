/*
 * Gathers the string constants the program shares: a broadcast action, keys read from the manifest
 * or an app.properties asset, application ids of other apps, web page URLs, working-directory
 * paths on external storage and intent extra keys. Every field is implicitly public static final,
 * so most values are compile-time constants inlined into callers. The three directory paths are
 * not, because they call into Environment and are computed once when the interface is first
 * initialized.
 */
package oms.mmc.plug.widget.util;

import android.os.Environment;

import java.io.File;

/**
 * 常量
 */
public interface MMCConstants {
	/**
	 * 广播：数据库创建成功
	 */
	String BROADCASE_DATABASE_CREATE = "oms.mmc.broadcase.DATABASE_CREATE";
	/**
	 * Manifest中设置广告类型：<b>AD_TYPE</b>
	 */
	String MANIFEST_AD_TYPE = "AD_TYPE";
	/**
	 * 设置AdMob 广告类型
	 */
	String AD_TYPE_ADMOB= "ADMOB";
    String AD_TYPE_ADMOBV2= "ADMOBV2";
	/**
	 * 设置Ads Mogo
	 */
	String AD_TYPE_ADSMOGO = "ADSMOGO";

	/**
	 * Application ids of other apps, in the form the package manager and explicit intents take,
	 * not store or web links.
	 */
	String GOOGLE_PLAY_PACKAGE = "com.android.vending";
	String WECHAT_PACKAGE = "com.tencent.mm";
	String FACEBOOK_PACKAGE = "com.facebook.katana";
	String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
	String BROWSER_PACKAGE = "com.android.browser";


	/** 算命网 （主站）*/
	String QING_SUAN_URL = "http://m.company.example/Bazi/zonghe";

	/** 二旧网*/
	String QING_SUAN_URL2 = "http://m.company.example/Qinsuan/index2";

    /** 情感*/
    String URL_WAP_QINGAN = "http://m.company.example/ljms/Html/Emotions/index.html";

    /** 星座*/
    String URL_WAP_XING_ZUO = "http://m.company.example/Xz/index/mot/xz/id/1";

    /** 算命*/
    String URL_WAP_ZANBU = "http://m.company.example/Tools/index/mot/zb/id/4";
    String URL_WAP_TALUO = "http://m.company.example/Index/indexList";

	// 正版网
	String MIAO_XUN_URL = "http://m.company.example/";

    /**
     * Points at a plain-text file on a plugin host rather than a page, unlike the mobile-site URLs
     * around it.
     */
    String NEW_LINGJI_INFO_URL = "http://plugin.vendor.example/suanming/plugin/gmlingji/update.txt";

	/** 反馈中心URL*/
	String FEED_BACK_URL = "http://m.company.example/Index/message";

	/**
	 * 应用基础工作目录名，包含SHARE，LOG
	 */
	String WORK_BASE_DIR_NAME = "Immortal";

	/**
	 * Subfolder name under the base working folder; the share path below joins it onto the full
	 * working path.
	 */
	String WORK_SHARE_DIR_NAME = "share";

	/**
	 * The leading dot makes this a hidden folder under the usual Unix naming rule, so file
	 * browsers that hide dot-files will not list it.
	 */
	String WORK_LOG_DIR_NAME = ".log";

	/**
	 * Built once when the interface is first loaded, from the external storage root at that
	 * moment, so later changes to that root are not seen; a root R gives R/Immortal, and the two
	 * paths below nest under it as R/Immortal/share and R/Immortal/.log.
	 */
	String DEFAULT_SDCARD_WORK_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + WORK_BASE_DIR_NAME;

	String DEFAULT_SDCARD_SHARE_DIR = DEFAULT_SDCARD_WORK_DIR + File.separator + WORK_SHARE_DIR_NAME;

	String DEFAULT_SDCARD_LOG_DIR = DEFAULT_SDCARD_WORK_DIR + File.separator + WORK_LOG_DIR_NAME;

	/**
	 * 官方帐号 Facebook网址
	 */
	String LINGJI_FACEBOOK_URL_UID = "fb://profile/000000000000000";
	/**
	 * 官方帐号 Facebook网址
	 */
	String LINGJI_FACEBOOK_URL = "https://www.facebook.com/examplepage";

	/**
	 * 官方帐号 微信网址
	 */
	String LINGJI_WECHAT_URL = "http://weixin.qq.com/r/EXAMPLE_WECHAT_ID";
	/**
	 * 官网URL
	 */
	String MARKET_URL = "http://m.company.example/Shop";

	/**
	 * 应用程序/市场，的Id,例如，360应用市场渠道，就该填写360，豌豆荚应用市场渠道，就该填写wandoujia<br>
	 * <p>
	 * 需要在Manifest.xml里面设置
	 * </p>
	 * <p>
	 * <meta-data android:name="*APP_TAGS*" android:value="*APP_TAGS*"></meta-data>
	 * </p>
	 * <p>
	 * 或者在<b>app.properties</b>属性文件里面设置。
	 * </p>
	 */
	String APP_PROPERTIES_APP_TAGS = "APP_TAGS";

	/**
	 * 或者在<b>app.properties</b>属性文件里面设置。
	 * <p>
	 * <b>app.properties</b> ：UMENG_CHANNEL=*UMENG_CHANNEL*<br>
	 * 放到Assets的根目录中
	 * </p>
	 */
	String APP_PROPERTIES_UMENG_CHANNEL = "UMENG_CHANNEL";

	/**
	 * 或者在<b>app.properties</b>属性文件里面设置。
	 * <p>
	 * <b>app.properties</b> ：UMENG_APPKEY=*UMENG_APPKEY*<br>
	 * 放到Assets的根目录中
	 * </p>
	 */
	String APP_PROPERTIES_UMENG_APPKEY = "UMENG_APPKEY";

	/**
	 * 或者在<b>app.properties</b>属性文件里面设置。
	 * <p>
	 * <b>app.properties</b> ：XG_V2_ACCESS_ID=*XG_V2_ACCESS_ID*<br>
	 * 放到Assets的根目录中
	 * </p>
	 */
	String APP_PROPERTIES_XG_ACCESS_ID = "XG_V2_ACCESS_ID";

	/**
	 * 或者在<b>app.properties</b>属性文件里面设置。
	 * <p>
	 * <b>app.properties</b> ：XG_V2_ACCESS_KEY=*XG_V2_ACCESS_KEY*<br>
	 * 放到Assets的根目录中
	 * </p>
	 */
	String APP_PROPERTIES_XG_ACCESS_KEY = "XG_V2_ACCESS_KEY";

	/**
	 * 应用程序的Id
	 */
	String MMC_APPID = "MMC_APPID";

	/**
	 * As a member of an interface this class is implicitly public and static, so callers use
	 * Extra.TAG without an instance; every key shares the ext_ prefix except APPSOURCE.
	 */
	final class Extra {
		/** 外部跳转，标签*/
		public static final String TAG = "ext_tag";
		/** 外部跳转，URI*/
		public static final String URI = "ext_uri";
		/** 外部跳转，内容*/
		public static final String DATA = "ext_data";
		/** 外部跳转，内容1*/
		public static final String DATA1 = "ext_data_1";
		/** 外部跳转，内容2*/
		public static final String DATA2 = "ext_data_2";
		/** 外部跳转，内容3*/
		public static final String DATA3 = "ext_data_3";
		/** 外部跳转，内容4*/
		public static final String DATA4 = "ext_data_4";
		/** 外部跳转，内容5*/
		public static final String DATA5 = "ext_data_5";
		/** 外部跳转，内容6*/
		public static final String DATA6 = "ext_data_6";
		/** 外部跳转，内容7*/
		public static final String DATA7 = "ext_data_7";
		/** 外部跳转，内容8*/
		public static final String DATA8 = "ext_data_8";
		/** 外部跳转，内容9*/
		public static final String DATA9 = "ext_data_9";
		/** 具体含义，由地方自己决定*/
		public static final String FLAG = "ext_flag";
		/**
		 * 外部数据来源标志
		 */
        public static final String APPSOURCE= "appsource";
	}

    /**
     * Plain Intent extra keys for passing a screen title, a top-bar layout and an ad-display flag.
     */
    String INTENT_TITLE = "title";

    String INTENT_TOP_LAYOUT = "topbarview_layout";

    String INTETN_IS_SHOW_AD = "isshowad";

}
