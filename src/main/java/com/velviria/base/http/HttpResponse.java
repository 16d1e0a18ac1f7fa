/*
 * Status code and whole body text of one completed HTTP exchange.
 */
package com.velviria.base.http;

/**
 * 服务器的答复：状态码与内容（按 ISO-8859-1 解码的文本）。
 */
public class HttpResponse {

	public final int statusCode;
	public final String body;

	public HttpResponse(int statusCode, String body) {
		this.statusCode = statusCode;
		this.body = body;
	}
}
