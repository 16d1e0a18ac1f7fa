/*
 * Plain instruction dialog that ignores outside touches and closes through its button or back;
 * unlike the other dialogs here, it does not finish the context that shows it.
 */
package oms.mmc.plug.widget.ui.dialog;

import android.content.Context;
import android.view.View;

import oms.mmc.plug.widget.modul.R;

public class AlcStepsDialog extends AlcBasetDialog {

    private Context mContext;

    public AlcStepsDialog(Context context) {
        super(context);
        mContext = context;
        setContentView(R.layout.alc_wdt_steps);

        setCanceledOnTouchOutside(false);

        findViewById(R.id.alc_steps_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
