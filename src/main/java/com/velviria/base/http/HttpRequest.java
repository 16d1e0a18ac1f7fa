/*
 * Describes one request, built with Builder and read by MMCHttpClient.execute through its
 * package-private fields.
 */
package com.velviria.base.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次请求：地址、方法（0 GET，1 POST）、内容类型与参数。
 */
public class HttpRequest {

	public static final int GET = 0;
	public static final int POST = 1;

	final String url;
	final int method;
	final String contentType;
	/**
	 * This is the builder's own map, not a copy, so params added to the same Builder after build
	 * also appear here.
	 */
	final Map<String, String> params;

	private HttpRequest(Builder builder) {
		url = builder.url;
		method = builder.method;
		contentType = builder.contentType;
		params = builder.params;
	}

	public static class Builder {
		private final String url;
		private int method = GET;
		private String contentType;
		/**
		 * LinkedHashMap keeps insertion order in the encoded form. Adding a name twice keeps the
		 * last value.
		 */
		private final Map<String, String> params = new LinkedHashMap<String, String>();

		public Builder(String url) {
			this.url = url;
		}

		public Builder setMethod(int method) {
			this.method = method;
			return this;
		}

		public Builder setContentType(String contentType) {
			this.contentType = contentType;
			return this;
		}

		public Builder addParam(String name, String value) {
			params.put(name, value);
			return this;
		}

		public HttpRequest build() {
			return new HttpRequest(this);
		}
	}
}
