/*
 * Stand-in for the Google Play billing wrapper (billing is not rebuilt): Google Play billing is unavailable here,
 * so setup reports so and every purchase fails with the billing-unavailable response (3).
 */
package oms.mmc.pay.gmpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class GMPayManagerV3 {

	public static final String BILLING_UNAVAILABLE = "3";

	public interface OnSetupCallBack {
		void onGMPayEnable(boolean ok);
	}

	/** A promotion code for the purchase. */
	public static class GMPromoCode {
	}

	private final OnGmpayListener listener;

	public GMPayManagerV3(Activity activity, String[] consumableSkus, String[] nonConsumableSkus, String[] subscribedSkus,
			OnGmpayListener listener, GMPromoCode promoCode) {
		this.listener = listener;
	}

	/** Whether Google Play billing can be used on this device. */
	public static void startSetup(Context context, final OnSetupCallBack callBack) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onGMPayEnable(false);
			}
		});
	}

	/** Sets up this manager; the controller waits for onGMInitFinish. */
	public void startSetup() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGMInitFinish();
			}
		});
	}

	public void buy(Activity activity, String sku, int requestCode, String developerPayload) {
		listener.onPayFailture(developerPayload, BILLING_UNAVAILABLE);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onDestroy() {
	}
}
