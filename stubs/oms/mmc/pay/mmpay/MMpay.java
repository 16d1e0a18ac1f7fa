/*
 * Stand-in for the China Mobile MM payment wrapper (billing is not rebuilt): it reports its initialisation, then
 * every order fails as the MM billing service is not available.
 */
package oms.mmc.pay.mmpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import oms.mmc.pay.OnMMCPayListener;

public class MMpay {

	/** The code MM gives when its billing service can't be reached. */
	public static final int INIT_FAILED = 1;
	public static final String ORDER_FAILED = "1";

	public MMpay(Activity activity, String appId, String appKey, final OnMMCPayListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(INIT_FAILED);
			}
		});
	}

	public void order(Activity activity, String orderId, String payCode, OnMMCPayListener listener) {
		listener.onPayFailture(orderId, ORDER_FAILED);
	}
}
