/*
 * Failure carried to onError, with the exception as cause when one occurred.
 */
package com.velviria.base.http.error;

/**
 * 请求失败：连接不上，或服务器答复的不是 2xx。
 */
public class HttpError extends Exception {

	public HttpError(String message, Throwable cause) {
		super(message, cause);
	}
}
