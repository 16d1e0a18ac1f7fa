package oms.mmc.pay.gmpay;

import oms.mmc.pay.OnPayLinstener;

/**
 * Google Play 付款的结果，另有购买凭据与初始化完成的通知。
 */
public interface OnGmpayListener extends OnPayLinstener {

	/** 付款成功：content 为购买数据（JSON），sign 为其签名 */
	void onPaySuccessed(String developerpayload, int responseCode, String content, String sign);

	void onGMInitFinish();
}
