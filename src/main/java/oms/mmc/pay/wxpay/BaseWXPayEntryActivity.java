/*
 * Receives the WeChat SDK's pay result and forwards it to the callback stored in MMCApplication
 * before the payment started. onCreate reads that callback once, builds the IWXAPI for the
 * configured app id and passes the launching intent to handleIntent, which dispatches to onResp.
 * onNewIntent does the same for an intent delivered to a running instance. onResp maps the error
 * code to one of three protected hooks and then closes the activity without animation.
 */
package oms.mmc.pay.wxpay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import oms.mmc.app.BaseMMCActivity;
import oms.mmc.app.MMCApplication;
import oms.mmc.util.L;
import oms.mmc.util.Util;

@SuppressLint("NewApi")
public class BaseWXPayEntryActivity extends BaseMMCActivity implements IWXAPIEventHandler {

	private final static String TAG = "WXPay.BaseWXPayEntryActivity";
    protected IWXAPI mIWXAPI;
    private OnWXPayEntryaCallBack mOnWXPayEntryaCallBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestTopView(false);
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        getMMCApplication();
        mOnWXPayEntryaCallBack = MMCApplication.getWXPayCallBack();
        
        mIWXAPI = WXPayHelper.getWxApi(this, WxUtil.getWXAppId(this));
        mIWXAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this delivery rather than
        // the one from onCreate.
        setIntent(intent);
        mIWXAPI.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		 L.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		 if(resp.getType() == 5){ // 微信支付的返回
			
			 // Error codes map as 0 to success, -2 to cancel and -1 to failure. Any other code
			 // reaches no hook, but the activity still finishes below.
			 if (resp.errCode == 0) {
				onPaySuccessed(resp.errStr);
			} else if (resp.errCode == -2) {
				onPayCancel(resp.errStr);
			} else if (resp.errCode == -1) {
				onPayFailture(resp.errStr, String.valueOf(resp.errCode));
			}
	            L.d(TAG, resp.errStr +" openid:" + resp.openId +"  tran:"+resp.transaction+" code:"+resp.errCode);
		 }
		 
	        // Calling overridePendingTransition(0, 0) both before and after finish suppresses the
	        // exit animation of this translucent screen.
	        if (Util.hasEclair()) {
	            overridePendingTransition(0, 0);
			}
	        finish();
	        if (Util.hasEclair()) {
	            overridePendingTransition(0, 0);
			}
	}

    /**
     * The hooks are protected so a subclass can override them, and each does nothing when no
     * callback was registered.
     */
    protected void onPayCancel(String msg) {
		OnWXPayEntryaCallBack callBack = mOnWXPayEntryaCallBack;
		if (callBack != null) {
			callBack.onPayCancel(msg);
		}
	}
    
    protected void onPaySuccessed(String msg) {
		OnWXPayEntryaCallBack callBack = mOnWXPayEntryaCallBack;
		if (callBack != null) {
			callBack.onPaySuccessed(msg);
		}
	}
    
    protected void onPayFailture(String msg, String errcode) {
    	OnWXPayEntryaCallBack callBack = mOnWXPayEntryaCallBack;
		if (callBack != null) {
			callBack.onPayFailture(msg, errcode);
		}
	}
}
