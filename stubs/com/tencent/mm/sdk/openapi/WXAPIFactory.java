/*
 * Stand-in for the old WeChat SDK (not served): WeChat is not installed, so no request reaches it; an answer
 * arriving in an intent (extras wx_resp_type, wx_resp_errcode, wx_resp_errstr) is handed to the handler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public int getWXAppSupportAPI() {
				return 0;
			}

			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("wx_resp_type")) {
					return false;
				}
				BaseResp resp = new BaseResp(intent.getIntExtra("wx_resp_type", 0));
				resp.errCode = intent.getIntExtra("wx_resp_errcode", 0);
				resp.errStr = intent.getStringExtra("wx_resp_errstr");
				handler.onResp(resp);
				return true;
			}
		};
	}
}
