/*
 * Stand-in for the old WeChat SDK (not served): WeChat's answer to a request; type 5 answers a payment.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public static final int TYPE_PAY = 5;

	public final int type;
	public int errCode;
	public String errStr;
	public String openId;
	public String transaction;

	public BaseResp(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
