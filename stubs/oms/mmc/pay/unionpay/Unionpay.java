/*
 * Stand-in for the UnionPay payment wrapper (billing is not rebuilt): the UnionPay plug-in is not installed, so
 * every purchase is cancelled.
 */
package oms.mmc.pay.unionpay;

import android.app.Activity;
import android.content.Intent;

import oms.mmc.pay.OnPayLinstener;

public class Unionpay {

	private final OnPayLinstener listener;

	public Unionpay(Activity activity, OnPayLinstener listener) {
		this.listener = listener;
	}

	public void buyAndPay(Activity activity, String tn, String mode, String orderId) {
		listener.onPayCancel(orderId);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
