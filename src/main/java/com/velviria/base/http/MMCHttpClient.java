/*
 * Runs HTTP requests on a two-thread pool and hands the results to the main thread. request calls
 * execute in the background and turns a non-2xx status, or an I/O or runtime exception, into an
 * HttpError. deliver then posts the listener calls to the main Looper. execute itself is blocking
 * and returns the raw response without judging its status.
 */
package com.velviria.base.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velviria.base.http.error.HttpError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步的 HTTP 客户端：请求在后台线程发出，结果回到主线程。参数按 UTF-8 表单编码（GET 放在地址后），答复按 ISO-8859-1 解码。
 */
public class MMCHttpClient {

	private static MMCHttpClient sInstance;

	/**
	 * At most two requests run at once, and later ones wait in the pool's queue.
	 */
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	private MMCHttpClient() {
	}

	/**
	 * Synchronized so that concurrent first calls create only one client. The context is not kept.
	 */
	public static synchronized MMCHttpClient getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new MMCHttpClient();
		}
		return sInstance;
	}

	public void request(final HttpRequest request, final HttpListener<String> listener) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				HttpResponse response = null;
				HttpError error = null;
				try {
					response = execute(request);
					// Any status outside 200..299 becomes an error, but the response is still
					// passed to onResponse.
					if (response.statusCode / 100 != 2) {
						error = new HttpError("HTTP " + response.statusCode, null);
					}
				} catch (IOException | RuntimeException e) {
					// On this path response stays null, so onResponse is skipped.
					error = new HttpError(e.getMessage(), e);
				}
				deliver(listener, response, error);
			}
		});
	}

	private void deliver(final HttpListener<String> listener, final HttpResponse response, final HttpError error) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (response != null) {
					listener.onResponse(response);
				}
				if (error == null) {
					// Reached only with a non-null response, because every path without a response
					// sets error.
					listener.onSuccess(response.body);
				} else {
					listener.onError(error);
				}
				listener.onFinish();
			}
		});
	}

	/** 同步发出请求（在调用的线程上） */
	public static HttpResponse execute(HttpRequest request) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> param : request.params.entrySet()) {
			if (form.length() > 0) form.append('&');
			form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		// For GET the params are appended with & when the URL already has a query, otherwise with
		// ?. Example: a?x=1 plus y=2 becomes a?x=1&y=2. POST sends them as the body, and any other
		// method value sends none.
		String url = request.method == HttpRequest.GET && form.length() > 0
				? request.url + (request.url.contains("?") ? "&" : "?") + form : request.url;
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (request.contentType != null) {
				connection.setRequestProperty("Content-Type", request.contentType);
			}
			if (request.method == HttpRequest.POST) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			int status = connection.getResponseCode();
			// Statuses of 400 and above read the error stream. That stream may be null, which
			// leaves the body empty.
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
				in.close();
			}
			// ISO-8859-1 maps each byte to exactly one char, so every byte survives and can be
			// decoded again.
			return new HttpResponse(status, body.toString("ISO-8859-1"));
		} finally {
			// Runs even when writing or reading throws.
			connection.disconnect();
		}
	}
}
