/*
 * Sends form-encoded POST requests to one fixed endpoint and returns the response body as text.
 * The constructors set the endpoint; the no-argument one supplies a built-in default. getData
 * rewrites its pairs by position before sending: the first value is salted and MD5-hashed in
 * lowercase, the second is Base64-encoded, and the rest are sent unchanged.
 */
package oms.mmc.push.data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.encryption.Base64;
import oms.mmc.encryption.MD5;
import oms.mmc.util.L;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 用HTTP Post 提交加密数据
 * 
 */
public class HttpPostData {

	/**
	 * Endpoint used by every getData call; only the constructors set it.
	 */
	private String mURL = "";

	public HttpPostData(String url) {
		mURL = url;
	}

	public HttpPostData() {
		this("http://push-server.example/api/androidPush.php");
	}

	/**
	 * 获取服务器更新的数据
	 */
	public String getData(BasicNameValuePair... bnvps) {
		String resultData = null;
		String uriAPI = mURL;

		HttpPost httpRequest = new HttpPost(uriAPI);
		// Post参数：第一个取MD5，第二个做Base64编码，其余原样提交
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Callers must order the pairs by position. For pairs (a, b, c), a's value becomes the
		// lowercase MD5 of itself plus the salt, b's value becomes Base64 of its bytes, and c
		// passes through. With no pairs, an empty form is sent.
		for (int i = 0; i < bnvps.length; ++i) {
			BasicNameValuePair basicNameValuePair;
			if (i == 0) {
				basicNameValuePair = new BasicNameValuePair(bnvps[i].getName(),
						MD5.getMD5Str(bnvps[0].getValue() + "YOUR_PUSH_SALT").toLowerCase());
			} else if (i == 1) {
				basicNameValuePair = new BasicNameValuePair(bnvps[i].getName(),
						Base64.encode(bnvps[1].getValue().getBytes()));
			} else {
				basicNameValuePair = bnvps[i];
			}
			params.add(basicNameValuePair);
		}
		L.i("[push][uploadData]" + params.toArray());
		HttpResponse httpResponse;
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			httpResponse = new DefaultHttpClient().execute(httpRequest);

			// Only status 200 returns a body; any other status returns null. Each caught exception
			// is printed, then null is returned because resultData was never set.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = httpResponse.getEntity();

				resultData = EntityUtils.toString(entity);
				return resultData;

			} else {
				return null;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultData;
	}
}
