/*
 * Dialog base that uses the translucent dialog style by default and, through init, stretches its
 * window to the full screen width and 88% of the screen height.
 */
package oms.mmc.plug.widget.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import oms.mmc.plug.widget.modul.R;

public class AlcBasetDialog extends Dialog {

    public AlcBasetDialog(Context context) {
        super(context, R.style.TRANSLUCENTDialog);
    }

    public AlcBasetDialog(Context context, int theme) {
        super(context, theme);
    }

    public void init() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

        // The cast truncates: for example, a 1920-pixel-tall display gives (int) 1689.6 = 1689
        // pixels.
        int height = (int) (dm.heightPixels * 0.88);
        int width = dm.widthPixels;
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = height;
        attributes.width = width;
        Window dialogWindow = getWindow();
        dialogWindow.setAttributes(attributes);
    }
}
