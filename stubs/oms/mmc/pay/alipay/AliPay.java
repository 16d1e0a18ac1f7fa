/*
 * Stand-in for the Alipay payment wrapper (billing is not rebuilt): Alipay is not available here, so every purchase
 * ends in the listener's failure (result code 4000), on the main thread.
 */
package oms.mmc.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import oms.mmc.pay.OnPayLinstener;

public class AliPay {

	public static final String RESULT_FAILED = "4000";

	private final OnPayLinstener listener;

	public AliPay(Activity activity, OnPayLinstener listener) {
		this.listener = listener;
	}

	public void buyAndPay(Activity activity, String orderid, String alipaycontent) {
		fail(orderid);
	}

	public void buyAndPayOffline(Activity activity, String productName, String productContent, float price, String orderId, String saveContent) {
		fail(orderId);
	}

	private void fail(final String orderid) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onPayFailture(orderid, RESULT_FAILED);
			}
		});
	}
}
