/*
 * Starts a WeChat in-app payment from an order prepared by a server and reports the outcome, keyed
 * by order id, to an OnPayLinstener. buyAndPay stores a callback in MMCApplication, which
 * BaseWXPayEntryActivity later invokes with the SDK result, then builds a PayReq from the order
 * JSON and sends it through the IWXAPI. checkOrder separately posts the order to a check URL while
 * a progress dialog is shown; BaseAjaxCallBack turns the reply into BaseData, and onCheckOrder
 * reports success or failure. The wxPayV3 flag set by buyAndPay chooses both the signing method
 * and the check URL.
 */
package oms.mmc.pay.wxpay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import oms.mmc.R;
import oms.mmc.app.MMCApplication;
import oms.mmc.encryption.Base64;
import oms.mmc.http.AjaxCallBack;
import oms.mmc.http.AjaxParams;
import oms.mmc.http.FinalHttp;
import oms.mmc.pay.MMCKeyUtil;
import oms.mmc.pay.OnPayLinstener;
import oms.mmc.pay.OrderAsync;
import oms.mmc.util.L;
import oms.mmc.util.Util;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付工具 MMC
 */
public class WXPay {
	private final static String TAG = "WXpay";

	/**
	 * POST parameter names sent by checkOrder.
	 */
	static final String APP_KEY = "appkey";
	static final String ORDER_ID = "ordersn";
	static final String PRODUCT_ID = "product_id";
	static final String SERVICE_ID = "service_id";

	private Activity mActivity;
	private String mAppID;
	private String mPartnerID;
	private OnPayLinstener mOnPayLinstener;
	private IWXAPI mIwxapi;
	private ProgressDialog mProgressDialog;	
	
	/**
	 * 初始化
	 * @param a 	parent
	 * @param appID 微信 appId
	 * @param partnerID 微信商户号
	 * @param liston 支付回调
	 */
	public WXPay(Activity a, String appID, String partnerID, OnPayLinstener liston) {
		mActivity = a;
		mAppID = appID;
		mPartnerID = partnerID;
		mOnPayLinstener = liston;
		mIwxapi = WXPayHelper.getWxApi(mActivity,appID);
	}
	
	/**
	 * 初始化
	 * @param a 	parent
	 * @param liston 支付回调
	 */
	public WXPay(Activity a, OnPayLinstener liston){
		mActivity = a;
		mOnPayLinstener = liston;
		mIwxapi = WXPayHelper.getWxApi(mActivity,WxUtil.getWXAppId(mActivity));
	}

	/**
	 * Returns false when the installed WeChat app reports a supported API level below
	 * TIMELINE_SUPPORTED_VERSION.
	 */
	public  boolean isSupportAPI(){
		int wxSupportedAPI = mIwxapi.getWXAppSupportAPI();
		if(wxSupportedAPI < TIMELINE_SUPPORTED_VERSION)
			{
				return false;
			}else
			return true;
	}
			
	public void buyAndPay(Activity mainActivity, String orderid,String orderInfo,boolean wxPayV3)
	{	
		
		Log.i("wxpay","  orderid:"+orderid+"   orderinfo"+orderInfo);
		this.wxPayV3 = wxPayV3;
		// 微信的结果页只带回结果码，订单号由这里补上
		final String payOrderId = orderid;
		// The callback is a single static slot in MMCApplication, so it is set before the request
		// is sent. A later buyAndPay replaces it, and the entry activity reports to whichever
		// callback was current when that activity was created.
		MMCApplication.setWXPayCallBack(new OnWXPayEntryaCallBack() {
			@Override
			public void onPayCancel(String msg) {
				WXPay.this.onPayCancel(payOrderId);
			}

			@Override
			public void onPaySuccessed(String msg) {
				WXPay.this.onPaySuccessed(payOrderId);
			}

			@Override
			public void onPayFailture(String msg, String errcode) {
				WXPay.this.onPayFailture(payOrderId, errcode);
			}
		});
		// An unsupported app only gets a toast; the listener is not called.
		if (!isSupportAPI()) {
			Toast.makeText(mActivity,mActivity.getString(R.string.oms_mmc_order_wx_support_not), Toast.LENGTH_SHORT).show();//微信版本不支持支付功能
		}else
		try {
			JSONObject json = new JSONObject(orderInfo);
			// Only retcode 0 builds a request; otherwise retmsg is logged and nothing is sent. A
			// missing key throws JSONException, which is caught below, so again no request is sent
			// and the listener is not called.
			if(null != json && json.getInt("retcode") == 0){
				PayReq req = new PayReq();
				req.appId			= WxUtil.getWXAppId(mActivity);
				req.partnerId		= WxUtil.getWXPartnerId(mActivity);
				req.prepayId		= json.getString("prepayid");
				req.nonceStr		= json.getString("noncestr");
				req.timeStamp		= json.getString("timestamp");
				req.packageValue	= json.getString("package");
				
				// With wxPayV3 the sign is computed here from six fields listed in ascending key
				// order, since genAppSign hashes them in list order. Otherwise the server's sign
				// is used as given.
				if(wxPayV3){
					List<NameValuePair> signParams = new LinkedList<NameValuePair>();
					signParams.add(new BasicNameValuePair("appid", req.appId));
					signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
					signParams.add(new BasicNameValuePair("package", req.packageValue));
					signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
					signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
					signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
					Log.i("wxpay","  orderid:"+orderid+"   orderinfo"+orderInfo+"   sign:"+signParams.toString());
					req.sign = genAppSign(signParams);
				}else{
					req.sign			= json.getString("sign");
				}

				// The payment result does not come back here; it arrives through
				// BaseWXPayEntryActivity, which calls the callback set above.
				mIwxapi.registerApp(req.appId);
				mIwxapi.sendReq(req);
				
				
			}else{
				Log.d(TAG, "返回错误"+json.getString("retmsg"));
			}
					
		} catch(Exception e){
			Log.d(TAG, "json error"); 
			e.printStackTrace();
		}
		
	}

	/**
	 * Defaults to true, so a checkOrder call before any buyAndPay uses the V3 check URL.
	 */
	private boolean wxPayV3 = true;
	
	/**
	 * Joins each pair as name=value&, appends key= and the key from WxUtil, then uppercases the
	 * string returned by MD5.getMessageDigest. For example, pairs appid=A and noncestr=N with key
	 * K hash "appid=A&noncestr=N&key=K". getBytes uses the platform default charset.
	 */
	private String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(WxUtil.getWXApiKey(mActivity));
		
		String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
		Log.e("orion",appSign);
		return appSign;
	}
	
	/**
	 * 关闭等待框
	 */
	private void closeProgress() {
		try {
			// The field is cleared after dismiss, so a second call does nothing. Any exception
			// from dismiss is logged and dropped.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		} catch (Exception e) {
			L.w(e.getMessage(), e);
		}
	}
	
	/**
	 * 显示等待框
	 */
	private void showProgress(String title, String msg) {
		mProgressDialog = ProgressDialog.show(mActivity, title, msg);
	}
	
	/**
	 * 初始化支付信息完成
	 */
	public void  onInitFinished(){
		OnPayLinstener liston = mOnPayLinstener;
		if (liston != null) {
			liston.onInitFinished();
		}
	}
	/**
	 * 充值取消
	 * @param orderid 订单
	 */ 
	public void onPayCancel(String orderid) {
		OnPayLinstener liston = mOnPayLinstener;
		if (liston != null) {
			liston.onPayCancel(orderid);
		}
	}
	
	/**
	 * 充值成功
	 * @param orderid 订单
	 */ 
	public  void onPaySuccessed(String orderid) {
		OnPayLinstener liston = mOnPayLinstener;
		if (liston != null) {
			liston.onPaySuccessed(orderid);
		}
	}
	
	/**
	 * 充值失败
	 * @param orderid 订单
	 */
	public void onPayFailture(String orderid, String errcode) {
		OnPayLinstener liston = mOnPayLinstener;
		if (liston != null) {
			liston.onPayFailture(orderid, errcode);
		}
	}
	
	/**
	 * Status 1 reports success for mCheckOrderId. Any other status reports failure with the status
	 * as text, so status 0 becomes errcode "0". Both paths close the dialog opened by checkOrder.
	 */
	OrderAsync.OnDataCallBack<OrderAsync.BaseData> onCheckOrder = new OrderAsync.OnDataCallBack<OrderAsync.BaseData>() {
		
		@Override
		public void onCallBack(OrderAsync.BaseData result) {
			if (result.getStatus() == 1) {
				String sig = result.getContent();
				onPaySuccessed(mCheckOrderId);
				Log.d(TAG, "content:" + sig);
				Toast.makeText(mActivity,
						R.string.oms_mmc_order_check_success, Toast.LENGTH_SHORT)
						.show();
				closeProgress();
			} else {
				onPayFailture(mCheckOrderId, String.valueOf(result.getStatus()));
				Toast.makeText(mActivity, R.string.oms_mmc_alipay_check_sign_failed,
						Toast.LENGTH_SHORT).show();
				Log.d(TAG, "支付失败   result:" + result.getContent());
				closeProgress();
			}
		}
	};

	/**
	 * 服务端验证订单
	 * @param orderId
	 * @param product_id
	 * @param service_id
	 */
	public void checkOrder(String orderId, String product_id, String service_id) {
		showProgress(mActivity.getString(R.string.oms_mmc_tips),
				mActivity.getString(R.string.oms_mmc_order_check));
		// Kept in a field because onCheckOrder reads the order id from it when the reply arrives.
		mCheckOrderId = orderId;

		FinalHttp finalHttp = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put(APP_KEY, getAppKey());
		params.put(ORDER_ID, orderId);
		params.put(PRODUCT_ID, product_id);
		params.put(SERVICE_ID, service_id);
		finalHttp.post(getCheckOrderUrl(), params, new BaseAjaxCallBack(
				onCheckOrder));
	}
	
	/**
	 * ajax 基类处理回调
	 * 
	 */
	private static class BaseAjaxCallBack extends AjaxCallBack<String> {
		OrderAsync.OnDataCallBack<OrderAsync.BaseData> callback;
		OrderAsync.BaseData temp = null;
		public BaseAjaxCallBack(OrderAsync.OnDataCallBack<OrderAsync.BaseData> callback) {
			this.callback = callback;
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			if (L.Debug) {
				L.d("错误：" + strMsg, t);
			}
			temp = new OrderAsync.BaseData();
			temp.setStatus(0);
			temp.setContent(strMsg);
		}

		/**
		 * onSuccess or onFailure fills temp, and onFinished passes on whatever temp holds; if
		 * neither has run, the callback receives null.
		 */
		@Override
		public void onFinished() {
			if (callback != null) {
				callback.onCallBack(temp);
			}
		}

		@Override
		public void onSuccess(String result) {
			if (L.Debug) {
				L.d("数据：" + result);
			}
			temp = getBaseData(result);
		}
	}
	
	/**
	 * Same mapping as the service's reply parser. An empty reply gives status 0 with
	 * ERROR_MESSAGE_EMPTY, and invalid JSON or a missing status or content key gives status 0 with
	 * the raw text. {"status":1,"content":"x"} gives status 1.
	 */
	private static OrderAsync.BaseData getBaseData(String json) {
		OrderAsync.BaseData e = null;
		if (Util.isEmpty(json)) {
			e = new OrderAsync.BaseData();
			e.setStatus(0);
			e.setContent(ERROR_MESSAGE_EMPTY);
		} else {
			try {
				JSONObject b = new JSONObject(json);
				e = new OrderAsync.BaseData();
				e.setStatus(b.getInt("status"));
				e.setContent(b.getString("content"));
			} catch (JSONException e1) {
				L.w(e1.getMessage(), e1);
				e = new OrderAsync.BaseData();
				e.setStatus(0);
				e.setContent(json);
			}
		}
		return e;
	}
	
	static final String ERROR_MESSAGE_EMPTY = "Empty Error!";
	private String mCheckOrderId;
	private static final int TIMELINE_SUPPORTED_VERSION = 0x22000001;//微信支持支付能力的最低版本
	StringBuffer sb;
	
	/**
	 * Builds the appkey parameter from an int table with MMCKeyUtil.getDatasString.
	 */
	private String getAppKey() {
		// 替换为实际的 appkey
		int[] datas = new int[] {87,85,57,86,85,108,57,66,85,70,66,102,83,48,86,90};
		return MMCKeyUtil.getDatasString(datas);
	}
	
	private String getCheckOrderUrl() {
		int[] datas;
		// The V3 flag picks which table is used; getUrl turns it into a string and Base64-decodes
		// it.
		if(wxPayV3){
			datas = new int[] {97,72,82,48,99,68,111,118,76,50,70,119,99,72,66,104,101,83,53,115,97,87,53,110,97,71,108,48,76,109,78,118,98,83,57,104,99,71,107,118,86,50,86,112,101,71,108,117,88,50,78,111,90,87,78,114,84,51,74,107,90,88,74,87,77,119,61,61};
		}else{
			datas = new int[]{97,72,82,48,99,68,111,118,76,51,100,104,99,67,53,110,90,51,100,104,98,105,53,106,98,50,48,118,89,88,66,112,76,49,100,108,97,88,104,112,98,108,57,106,97,71,86,106,97,48,57,121,90,71,86,121};	
		}
		return getUrl(datas);
	}
	
	/**
	 * Returns null when Base64.decode throws IOException, and that null then reaches
	 * finalHttp.post in checkOrder. new String uses the platform default charset.
	 */
	private String getUrl(int[] datas) {
		String urlbase64 = MMCKeyUtil.getDatasString(datas);
		String s = null;
		try {			
			s = new String(Base64.decode(urlbase64));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return s;
	}
}
