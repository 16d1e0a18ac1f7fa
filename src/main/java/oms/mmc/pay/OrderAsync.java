/*
 * Talks to the order server through a single app-wide instance that holds the application context.
 * Order text is Base64-encoded into the content field. asyncRequestOrderId parses the JSON answer
 * into BaseData, asyncSendGooglePayResult only logs the answer, and syncSaveOrder blocks the
 * calling thread and returns the raw body. startAsync hands the stored offline orders to
 * SaveOrderService.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.content.Context;

import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.MMCHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import oms.mmc.encryption.Base64;
import oms.mmc.http.AjaxCallBack;
import oms.mmc.http.AjaxParams;
import oms.mmc.http.FinalHttp;
import oms.mmc.pay.service.SaveOrderService;
import oms.mmc.util.L;

/**
 * 与订单服务器的通信：下单、上报 Google Play 的付款、补传离线订单。订单内容以 Base64 放在参数 content 中。
 */
public class OrderAsync {

	private static final String ORDER_HOST = "http://order.vendor.example/api/order/";
	private static final String ORDER_URL = ORDER_HOST + "add";
	private static final String SAVE_ORDER_URL = ORDER_HOST + "save";
	private static final String GM_SAVE_ORDER_URL = ORDER_HOST + "gmsave";
	private static final String GM_RESULT_URL = ORDER_HOST + "gmpay";

	private static OrderAsync sInstance;
	private final Context mContext;

	private OrderAsync(Context context) {
		// The application context avoids holding on to the Activity passed in, since the instance
		// lives as long as the process.
		mContext = context.getApplicationContext();
	}

	/**
	 * The method is synchronized, so threads racing on first use still share one instance; the
	 * context passed on later calls is ignored.
	 */
	public static synchronized OrderAsync getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new OrderAsync(context);
		}
		return sInstance;
	}

	public interface OnDataCallBack<T> {
		void onCallBack(T data);
	}

	/**
	 * 服务器的答复：status 1 成功，2 服务器已处理完付款，0 连不上服务器或出错，其他为服务器给的错误码。
	 */
	public static class BaseData {
		/**
		 * -1 means there is no answer yet; parse and the failure path both replace it.
		 */
		private int status = -1;
		private String content;

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		/** 已得到答复（含连不上服务器的结果），尚未答复时为 false */
		public boolean isSuccess() {
			return status != -1;
		}

		@Override
		public String toString() {
			return "BaseData{status=" + status + ", content=" + content + "}";
		}
	}

	/** 按 {status, content} 解析答复；空的或解析不了的答复为 status 0 */
	static BaseData parse(String json) {
		BaseData data = new BaseData();
		// Status 0 and the raw text are set first, so a null, non-JSON or status-less answer still
		// gives a result; for example "oops" gives status 0 and content "oops".
		data.setStatus(0);
		data.setContent(json);
		try {
			JSONObject object = new JSONObject(json);
			data.setStatus(object.getInt("status"));
			// optString gives an empty string when content is absent, so {"status":1} yields
			// status 1 with content "".
			data.setContent(object.optString("content"));
		} catch (JSONException | NullPointerException e) {
			L.w("[order] bad answer: " + json);
		}
		return data;
	}

	/** 向订单服务器下单，结果在主线程回调 */
	public void asyncRequestOrderId(Activity activity, String orderContent, final OnDataCallBack<BaseData> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("content", Base64.encode(orderContent));
		new FinalHttp().post(ORDER_URL, params, new AjaxCallBack<String>() {
			// Set by onSuccess or onFailure and handed on in onFinished, which AjaxCallBack runs
			// after them, so the caller gets a single BaseData.
			private BaseData mData;

			@Override
			public void onSuccess(String result) {
				mData = parse(result);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A network or HTTP error becomes status 0 with empty content, the same code that
				// an unreadable answer gets.
				mData = new BaseData();
				mData.setStatus(0);
				mData.setContent("");
			}

			@Override
			public void onFinished() {
				callBack.onCallBack(mData);
			}
		});
	}

	/** 上报 Google Play 的付款结果；flag 为 "1" 时购买数据已补上订单号 */
	public void asyncSendGooglePayResult(int responseCode, String content, String sign, String flag) {
		AjaxParams params = new AjaxParams();
		params.put("responsecode", String.valueOf(responseCode));
		params.put("content", Base64.encode(content));
		params.put("sign", sign);
		// A null flag is sent as an empty field.
		params.put("flag", flag == null ? "" : flag);
		// Only success is logged; a failure is dropped and nothing is retried here.
		new FinalHttp().post(GM_RESULT_URL, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				L.d("[order] [gmpay] result=" + result);
			}
		});
	}

	/** 同步补传一个离线订单，得到服务器的答复；连不上时为 null */
	public String syncSaveOrder(String order) {
		return syncSaveOrder(order, SAVE_ORDER_URL);
	}

	public String syncSaveOrder(String order, String url) {
		HttpRequest request = new HttpRequest.Builder(url).setMethod(HttpRequest.POST).addParam("content", Base64.encode(order)).build();
		try {
			// Runs on the calling thread; any I/O failure becomes null.
			return MMCHttpClient.execute(request).body;
		} catch (IOException e) {
			L.w(e.getMessage(), e);
			return null;
		}
	}

	public String getGmSaveOrderUrl() {
		return GM_SAVE_ORDER_URL;
	}

	/** 在后台补传保存在本机的离线订单（SaveOrderService） */
	public void startAsync() {
		SaveOrderService.start(mContext);
	}
}
