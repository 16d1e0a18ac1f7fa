/*
 * Lets the timed widget refresh run at most once per day for each widget subclass, or again when
 * the resource language code changes. The last refresh time and language are stored in the
 * "widget_day" preferences under keys ending in the subclass's simple name.
 */
package oms.mmc.plug.widget.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.velviria.core.log.LG;

import oms.mmc.plug.widget.util.LanguageUtils;
import oms.mmc.plug.widget.util.SpUtils;
import oms.mmc.plug.widget.util.TimeUtils;

public abstract class AlcBaseDayWidget extends AlcBaseWidget {

    @Override
    protected boolean isUpdate(Context context, Intent intent) {
        SharedPreferences sp = SpUtils.getSp(context, "widget_day");
        String suffix = getClass().getSimpleName();
        LG.d("[widget] suffix= " + suffix);
        String keyTime = "alc_last_time_" + suffix;
        String keyLan = "alc_last_lan_" + suffix;
        long lastTime = sp.getLong(keyTime, 0);
        // Defaulting to the current code means a missing stored language never forces an update on
        // its own; the first run is caught instead by lastTime being 0.
        int lastLan = sp.getInt(keyLan, LanguageUtils.getResConfigCode(context));
        int currLan = LanguageUtils.getResConfigCode(context);
        boolean isUpdate;
        long now = System.currentTimeMillis();
        isUpdate = 0 == lastTime || !TimeUtils.isSameDay(lastTime, now) || lastLan != currLan;
        // The new time and language are committed before the caller refreshes, so later broadcasts
        // on the same day return false.
        if (isUpdate) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(keyLan, currLan);
            editor.putLong(keyTime, now);
            editor.commit();
        }

        return isUpdate;
    }
}
