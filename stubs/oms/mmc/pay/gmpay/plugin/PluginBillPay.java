/*
 * Stand-in for the billing plug-in wrapper (billing is not rebuilt): the plug-in app is not installed, so every
 * purchase fails.
 */
package oms.mmc.pay.gmpay.plugin;

import android.app.Activity;

import oms.mmc.pay.gmpay.OnGmpayListener;

public class PluginBillPay {

	public static final String PLUGIN_MISSING = "-1";

	private final OnGmpayListener listener;
	private int apiVersion = 1;

	public PluginBillPay(Activity activity, String pluginPackageName, String[] consumableSkus, String[] nonConsumableSkus,
			String[] subscribedSkus, OnGmpayListener listener) {
		this.listener = listener;
	}

	public void setApiVersion(int version) {
		apiVersion = version;
	}

	public void buy(Activity activity, String sku, String developerPayload) {
		listener.onPayFailture(developerPayload, PLUGIN_MISSING);
	}
}
