/*
 * Callbacks for setup finishing and for the three payment outcomes.
 */
package oms.mmc.pay;

/**
 * 支付结果；orderid 为付款的订单号。
 */
public interface OnPayLinstener {

	void onInitFinished();

	void onPayCancel(String orderid);

	void onPaySuccessed(String orderid);

	void onPayFailture(String orderid, String errcode);
}
