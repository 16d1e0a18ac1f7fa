/*
 * Turns an AjaxParams form into a POST request on the shared MMCHttpClient and maps the client's
 * listener events onto an AjaxCallBack.
 */
package oms.mmc.http;

import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.HttpResponse;
import com.velviria.base.http.MMCHttpClient;
import com.velviria.base.http.error.HttpError;

import java.util.Map;

/**
 * 异步的表单 POST，经由 MMCHttpClient。
 */
public class FinalHttp {

	public void post(String url, AjaxParams params, final AjaxCallBack<String> callBack) {
		HttpRequest.Builder builder = new HttpRequest.Builder(url).setMethod(HttpRequest.POST);
		// Fields are added in the map's insertion order.
		for (Map.Entry<String, String> param : params.params.entrySet()) {
			builder.addParam(param.getKey(), param.getValue());
		}
		MMCHttpClient.getInstance(null).request(builder.build(), new HttpListener<String>() {
			// Status code of the last response, kept so that onError can report it; it stays 0
			// when no response arrived before the error.
			private int mStatus;

			@Override
			public void onResponse(HttpResponse response) {
				mStatus = response.statusCode;
			}

			@Override
			public void onSuccess(String result) {
				callBack.onSuccess(result);
			}

			@Override
			public void onError(HttpError error) {
				callBack.onFailure(error, mStatus, error.getMessage());
			}

			@Override
			public void onFinish() {
				callBack.onFinished();
			}
		});
	}
}
