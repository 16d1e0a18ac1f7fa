/*
 * Settings dialog shown over a host activity, covering the widget's font style, font size,
 * language, region, first day of the week and two holiday checkboxes. The constructor snapshots
 * the stored preferences into fields, and every later checkbox or spinner change is written to
 * PreferenceUtils at once. The save button compares the stored values against that snapshot. If
 * any differ, it releases AlmanacHelper and broadcasts ACTION_UPDTAE_SETTING. Any dismissal
 * finishes the host activity.
 */
package oms.mmc.plug.widget.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.velviria.core.log.LG;

import oms.mmc.plug.widget.data.AlmanacHelper;
import oms.mmc.plug.widget.data.CommonData;
import oms.mmc.plug.widget.modul.R;
import oms.mmc.plug.widget.pref.PreferenceUtils;
import oms.mmc.plug.widget.util.LanguageUtils;

public class AlcDialog extends AlcBasetDialog {

    /**
     * The host activity serves as the preference context, starts the wallpaper chooser and is
     * finished when the dialog closes.
     */
    private Activity mActivity;
    /**
     * These fields hold the stored settings as they were at construction, and the save button
     * compares against them to decide whether to broadcast. mPosWeekHead holds the stored day
     * value, not a spinner position.
     */
    private int mPosFontStyle;
    private int mPosFontSize;
    private int mPosLanguage;
    private int mPosRegion;
    private int mPosWeekHead;
    private boolean mJieqiNongLi;
    private boolean mJieJiaRi;

    public AlcDialog(Activity context) {
        super(context);
        // The content view must be set before any findViewById below, or those lookups return
        // null.
        setContentView(R.layout.alc_wdt_main_dialog);
        mActivity = context;
        mPosFontStyle = PreferenceUtils.getFontStyle(mActivity);
        mPosFontSize = PreferenceUtils.getFontSize(mActivity);
        mPosLanguage = PreferenceUtils.getLanguage(mActivity);
        mPosRegion = PreferenceUtils.getRegion(mActivity);
        mPosWeekHead = PreferenceUtils.getWeekHead(mActivity);
        mJieqiNongLi = PreferenceUtils.getJrNative(mActivity);
        mJieJiaRi = PreferenceUtils.getJrInternational(mActivity);

        LG.i("[AlcDialog] 地区代码" + mPosRegion);

        // When the stored language index is 3, the holiday row is hidden, but its checkbox is
        // still set up and bound below.
        if (mPosLanguage == 3) {
            findViewById(R.id.alc_dialog_jiejiari).setVisibility(View.GONE);
        }

        CheckBox cbxJieqi = (CheckBox) findViewById(R.id.alc_dialog_show_luar_jieqi_cbx);
        CheckBox cbxJiejiari = (CheckBox) findViewById(R.id.alc_dialog_jiejiari_cbx);

        cbxJiejiari.setChecked(mJieJiaRi);
        cbxJieqi.setChecked(mJieqiNongLi);

        cbxJieqi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes take effect immediately, not on save: closing the dialog without pressing
                // save keeps the change but sends no broadcast.
                PreferenceUtils.setJrNative(mActivity, isChecked);
            }
        });
        cbxJiejiari.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtils.setJrInternational(mActivity, isChecked);
            }
        });

        Spinner spFont = (Spinner) findViewById(R.id.alc_dialog_spinner_font);
        spinnerInit(R.array.alc_setting_font, spFont, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PreferenceUtils.setFontStyle(mActivity, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        }, mPosFontStyle);

        Spinner spFontSize = (Spinner) findViewById(R.id.alc_dialog_spinner_font_size);
        spinnerInit(R.array.alc_setting_font_size, spFontSize, new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PreferenceUtils.setFontSize(mActivity, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        }, mPosFontSize);

        Spinner spLanguage = (Spinner) findViewById(R.id.alc_dialog_spinner_language);
        spinnerInit(R.array.alc_setting_language, spLanguage, new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PreferenceUtils.setLanguage(mActivity, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        }, mPosLanguage);

        Spinner spRegion = (Spinner) findViewById(R.id.alc_dialog_spinner_region);
        spinnerInit(R.array.alc_setting_region, spRegion, new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PreferenceUtils.setRegion(mActivity, position);
                LanguageUtils.getLanguageCodeDefautl(mActivity);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        }, mPosRegion);

        // The stored first day is 1, 2 or 7, while the spinner uses positions 0 to 2. A stored 2
        // selects position 1, a stored 7 selects position 2, and any other value selects position
        // 0.
        int temp = PreferenceUtils.getWeekHead(context);// 配置中存储的一周首日
        int weekHead = 0;// 位置
        // 一周的第一天
        if (temp == 2) {
            weekHead = 1;
        } else if (temp == 7) {
            weekHead = 2;
        }
        Spinner spWeekFirst = (Spinner) findViewById(R.id.alc_dialog_spinner_weekfirst);
        spinnerInit(R.array.alc_setting_week_first, spWeekFirst, new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 日, 1～7
                int weekHead = 1;
                // This is the reverse mapping: position 0 stores 1, position 1 stores 2 and
                // position 2 stores 7, so the value read at save time has the same form as
                // mPosWeekHead.
                if (position == 0) {
                    weekHead = 1;
                } else if (position == 1) {
                    weekHead = 2;
                } else if (position == 2) {
                    weekHead = 7;
                }
                PreferenceUtils.setWeekHead(mActivity, weekHead);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        }, weekHead);

        findViewById(R.id.alc_dialog_save).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int posFont = PreferenceUtils.getFontStyle(mActivity);
                int posFontSize = PreferenceUtils.getFontSize(mActivity);
                int posLanguage = PreferenceUtils.getLanguage(mActivity);
                int posRegion = PreferenceUtils.getRegion(mActivity);
                int posWeekHead = PreferenceUtils.getWeekHead(mActivity);
                boolean jieqiNongLi = PreferenceUtils.getJrNative(mActivity);
                boolean jieJiaRi = PreferenceUtils.getJrInternational(mActivity);

                // Both sides are compared as stored values, so choosing another item and then
                // choosing the original one again counts as no change.
                boolean isChange = mPosFontStyle != posFont || mPosFontSize != posFontSize|| mPosLanguage != posLanguage
                        || mPosRegion != posRegion || mPosWeekHead != posWeekHead || mJieJiaRi != jieJiaRi
                        || mJieqiNongLi != jieqiNongLi;

                // Dismissing triggers the dismiss listener, which finishes the activity; the
                // broadcast below still uses that activity as its context.
                dismiss();

                if (isChange) {
                    // release finishes before sendBroadcast is called, so whatever it drops is
                    // already gone when receivers of ACTION_UPDTAE_SETTING run.
                    AlmanacHelper.release(mActivity.getApplicationContext());
                    Intent intent = new Intent(CommonData.Action.ACTION_UPDTAE_SETTING);
                    mActivity.sendBroadcast(intent);
                }
            }
        });

        findViewById(R.id.alc_dialog_setting_wallper).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens a system chooser listing apps that handle ACTION_SET_WALLPAPER; the dialog
                // itself stays open.
                Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
                Intent chosenIntent = Intent.createChooser(intent, mActivity.getString(R.string.alc_text_wallper));
                mActivity.startActivity(chosenIntent);
            }
        });

        init();

        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every way of closing, whether the save button, back or anything else, ends the
                // host activity.
                mActivity.finish();
            }
        });
    }

    /**
     * Fills a spinner from a string-array resource using the widget's item and drop-down layouts,
     * selects defPos and then attaches the listener; defPos must be a valid index into that array.
     */
    public void spinnerInit(int id, Spinner spinner, AdapterView.OnItemSelectedListener itemClickListener, int defPos) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mActivity, id, R.layout.alc_wdt_spinner_item);
        adapter.setDropDownViewResource(R.layout.alc_wdt_spinner_item_drop);
        spinner.setAdapter(adapter);
        spinner.setSelection(defPos, true);
        spinner.setOnItemSelectedListener(itemClickListener);
    }
}
