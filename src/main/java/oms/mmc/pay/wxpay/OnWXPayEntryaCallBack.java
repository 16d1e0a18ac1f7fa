/*
 * Callbacks for the three WeChat payment outcomes, each carrying a message.
 */
package oms.mmc.pay.wxpay;

/**
 * 微信支付结果页（WXPayEntryActivity）得到的结果。
 */
public interface OnWXPayEntryaCallBack {

	void onPayCancel(String msg);

	void onPaySuccessed(String msg);

	void onPayFailture(String msg, String errcode);
}
