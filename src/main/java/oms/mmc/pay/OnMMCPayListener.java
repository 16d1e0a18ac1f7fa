/*
 * Joins the Google Play result callbacks with the stages of carrier billing, so one object can
 * receive both kinds of event.
 */
package oms.mmc.pay;

import java.util.HashMap;

import oms.mmc.pay.gmpay.OnGmpayListener;

/**
 * 各支付方式共用的回调：支付结果，以及移动 MM 计费的各阶段。
 */
public interface OnMMCPayListener extends OnGmpayListener {

	void onInitFinish(int status);

	void onBeforeApply();

	void onAfterApply();

	void onBeforeDownload();

	void onAfterDownload();

	void onBillingFinish(int code, HashMap object);

	void onQueryFinish(int code, HashMap object);

	void onUnsubscribeFinish(int code);
}
