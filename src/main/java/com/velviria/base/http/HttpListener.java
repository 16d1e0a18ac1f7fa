package com.velviria.base.http;

import com.velviria.base.http.error.HttpError;

/**
 * 一次请求的结果，在主线程回调：先 onResponse，再 onSuccess 或 onError，最后 onFinish。
 */
public interface HttpListener<T> {

	void onSuccess(T result);

	void onError(HttpError error);

	void onFinish();

	void onResponse(HttpResponse response);
}
