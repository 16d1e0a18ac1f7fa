/*
 * Dialog subclass that adds nothing of its own; each constructor passes its arguments straight to
 * the matching Dialog constructor.
 */
package oms.mmc.plug.widget.ui.widget;

import android.app.Dialog;
import android.content.Context;

public class AlcTipInstallDialog extends Dialog {

	public AlcTipInstallDialog(Context context, int theme) {
		super(context, theme);
	}

	protected AlcTipInstallDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public AlcTipInstallDialog(Context context) {
		super(context);
	}

}
