/*
 * Application base holding a single static slot for the pending pay callback, shared by the whole
 * process and overwritten by each set.
 */
package oms.mmc.app;

import android.app.Application;

import oms.mmc.pay.wxpay.OnWXPayEntryaCallBack;

/**
 * 应用的基类
 */
public class MMCApplication extends Application {

	/**
	 * Static, so it outlives any one activity and stays until replaced or the process ends.
	 */
	private static OnWXPayEntryaCallBack sWXPayCallBack;

	/** 正在进行的微信支付，由微信的结果页回调 */
	public static OnWXPayEntryaCallBack getWXPayCallBack() {
		return sWXPayCallBack;
	}

	public static void setWXPayCallBack(OnWXPayEntryaCallBack callBack) {
		sWXPayCallBack = callBack;
	}
}
