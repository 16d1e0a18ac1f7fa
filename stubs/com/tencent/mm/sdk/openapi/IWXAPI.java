/*
 * Stand-in for the old WeChat SDK (not served): the link to the WeChat app, which is not installed here.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	/** The WeChat API level the installed WeChat supports; 0 when WeChat is absent. */
	int getWXAppSupportAPI();

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	/** Reads an answer WeChat sent back in the intent that opened the app's entry screen. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
