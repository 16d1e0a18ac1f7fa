/*
 * Each getter does a single meta-data lookup through the push library's PackageUtil; nothing is
 * cached, so every call reads the value again.
 */
package oms.mmc.pay.wxpay;

import android.content.Context;

import com.velviria.push.core.util.PackageUtil;

/**
 * 微信支付的设置，取自清单的 meta-data（WX_APPID、WX_PARTNERID、WX_APIKEY）。
 */
public class WxUtil {

	public static String getWXAppId(Context context) {
		return PackageUtil.getMetaData(context, "WX_APPID");
	}

	public static String getWXPartnerId(Context context) {
		return PackageUtil.getMetaData(context, "WX_PARTNERID");
	}

	public static String getWXApiKey(Context context) {
		return PackageUtil.getMetaData(context, "WX_APIKEY");
	}
}
