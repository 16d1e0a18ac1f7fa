/*
 * Single-button prompt over a host activity. The button dismisses the dialog and calls
 * WidgetConfig.installOrPingFenShuli. Outside touches are ignored, and back, home or any dismissal
 * finishes the activity.
 */
package oms.mmc.plug.widget.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import oms.mmc.plug.widget.WidgetConfig;
import oms.mmc.plug.widget.modul.R;

public class AlcInstallDialog extends AlcBasetDialog {

    private Activity mActivity;

    public AlcInstallDialog(Activity context) {
        super(context);
        mActivity = context;
        setContentView(R.layout.alc_wdt_install_shuli);

        setCanceledOnTouchOutside(false);

        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean consumed;
                // Only the first back event is handled, since its repeat count is 0, so holding
                // the key finishes the activity once; HOME is handled the same way. Returning true
                // consumes the key, so the dialog's default cancel does not also run.
                if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) || keyCode == KeyEvent.KEYCODE_HOME) {
                    mActivity.finish();
                    consumed = true;
                } else {
                    consumed = false;
                }
                return consumed;
            }
        });

        findViewById(R.id.alc_install_shuli_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 安装或打开评分
                dismiss();
                WidgetConfig config = WidgetConfig.getIntance(mActivity);
                config.installOrPingFenShuli(mActivity);
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mActivity.finish();
            }
        });
    }

}
