/*
 * Home screen with a button that opens the settings dialog. On creation and on every resume it
 * checks whether ShuLi can be launched and shows an install prompt while it cannot. An
 * ACIION_OPEN_SETTING extra equal to "open" shows the settings dialog at once.
 */
package oms.mmc.plug.widget.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import oms.mmc.plug.widget.data.CommonData;
import oms.mmc.plug.widget.modul.R;
import oms.mmc.plug.widget.ui.dialog.AlcDialog;
import oms.mmc.plug.widget.ui.dialog.AlcInstallDialog;
import oms.mmc.plug.widget.util.LaunchHelper;

/**
 * 显示主页
 */
public class MainActivity extends AlcBaseAcitity {
    AlcInstallDialog mAlcInstallDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String tag = getIntent().getStringExtra(CommonData.Action.ACIION_OPEN_SETTING);
        // One AlcDialog per activity instance; the click listener captures it, so the button
        // reopens the same dialog.
        final AlcDialog dialog = new AlcDialog(this);
        if ("open".equals(tag)) {
            dialog.show();
        }
        Button button = (Button) findViewById(R.id.alc_show_dialog);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

        if (showDialog()) {
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent = LaunchHelper.getShuLiIntent(this);
        if (intent == null) {
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
        if (mAlcInstallDialog != null && mAlcInstallDialog.isShowing()) {

        }
    }

    /**
     * Returns true when getShuLiIntent gives null, creating the install dialog at most once and
     * showing it if it is not already visible. Otherwise it dismisses a visible install dialog and
     * returns false, so once ShuLi is installed, returning to this screen closes the prompt
     * through onResume.
     */
    public boolean showDialog() {

        Intent intent = LaunchHelper.getShuLiIntent(this);
        boolean result;
        if (intent == null) {
            if (mAlcInstallDialog == null) {
                mAlcInstallDialog = new AlcInstallDialog(this);
            }

            if (!mAlcInstallDialog.isShowing()) {
                // Any exception from show is swallowed, so in that case result is still true even
                // though no dialog is visible.
                try {
                    mAlcInstallDialog.show();
                } catch (Exception e) {
                }
            }
            result = true;

        } else {
            if (mAlcInstallDialog != null && mAlcInstallDialog.isShowing()) {
                mAlcInstallDialog.dismiss();
            }
            result = false;
        }
        return result;

    }


}
