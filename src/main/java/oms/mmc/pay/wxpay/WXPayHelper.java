/*
 * Wraps WXAPIFactory to build the WeChat API handle for a given app id.
 */
package oms.mmc.pay.wxpay;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayHelper {

	public static IWXAPI getWxApi(Context context, String appId) {
		return WXAPIFactory.createWXAPI(context, appId);
	}
}
