/*
 * Base app-widget provider that draws each placed instance from a subclass's RemoteViews and
 * refreshes all instances on a custom timed broadcast. Standard widget broadcasts go through
 * AppWidgetProvider's own dispatch. The timed action is gated by isUpdate and, when allowed,
 * replays onUpdate for every instance of the subclass's component. On API 16 and later, onUpdate
 * routes each instance through onAppWidgetOptionsChanged, so both paths end in getRemoteViews and
 * updateAppWidget before the views listed by getIds are notified.
 */
package oms.mmc.plug.widget.ui.base;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.velviria.core.log.LG;
import com.velviria.core.uit.UITAction;

import oms.mmc.plug.widget.data.CommonData;
import oms.mmc.plug.widget.util.AlcUtil;
import oms.mmc.plug.widget.util.ComponentUtils;

public abstract class AlcBaseWidget extends AppWidgetProvider implements CommonData {

    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the standard widget actions to the overridden callbacks before the
        // custom check below, so the else branch only logs those actions.
        super.onReceive(context, intent);
        if (intent != null) {
            String action = intent.getAction();
            LG.d("[widget] onReceive, action=>> " + action + ", class= " + getClass().getSimpleName());
            if (UITAction.ACTION_UPDATE_IN_TIMES.equals(action)) {
                if (isUpdate(context, intent)) {
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    ComponentName componentName = getComponentName(context);
                    LG.d("[widget] onReceive, componentName= " + componentName);
                    // Ids are looked up from the component rather than read from the intent, so
                    // every placed instance of this provider is refreshed.
                    int[] appWidgetId = appWidgetManager.getAppWidgetIds(componentName);
                    onUpdate(context, appWidgetManager, appWidgetId);
                }
            } else {
                LG.d("[widget] action unresolved=>>" + action);
            }
        }
    }

    /**
     * 此影响 {@link #onUpdate(Context, AppWidgetManager, int[])} 方法是否执行更新
     * 需要注意，如果原本是 {@link AppWidgetProvider} 的方法几乎都需要执行，不要使用此方法限制
     *
     * @return true 执行更新， false 不执行
     */
    protected boolean isUpdate(Context context, Intent intent) {
        // This default lets every timed broadcast refresh; AlcBaseDayWidget overrides it to limit
        // refreshes to once a day.
        return true;
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // onEnabled fires when the first instance of this provider is placed, so enableAllReceiver
        // runs at that point and not on every update.
        ComponentUtils.enableAllReceiver(context);
        LG.d("[widget] onEnabled(), " + getComponentName(context));
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        LG.d("[widget] onDisabled(), " + getComponentName(context));
    }

    @TargetApi(16)
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        if (appWidgetIds.length > 0) {
            for (int appWidgetId : appWidgetIds) {
                LG.i("[widget] update widget =>> " + "appWidgetId:" + getComponentName(context));

                // From API 16 an options bundle exists for each instance, so the update goes
                // through onAppWidgetOptionsChanged, which builds and pushes the same RemoteViews;
                // older versions push them directly.
                if (AlcUtil.hasJellyBean()) {
                    final Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
                    onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, options);
                } else {
                    RemoteViews remoteViews = getRemoteViews(context, appWidgetManager, appWidgetId);
                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                }

                // Each id from getIds names a view in the layout whose data is invalidated for
                // this instance; getIds must return a non-null array, and an empty array skips the
                // notification.
                for (int id : getIds()) {
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, id);
                }
            }
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        LG.d("[widget] onAppWidgetOptionsChanged update widget =>> " + getComponentName(context));

        // The new options bundle is not read here; the layout comes entirely from getRemoteViews
        // for that id.
        RemoteViews remoteViews = getRemoteViews(context, appWidgetManager, appWidgetId);
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = getComponentName(context);
        // super is not called; the method only logs how many instances the manager reports for
        // this component.
        int[] appWidgetId = appWidgetManager.getAppWidgetIds(componentName);
        LG.d("[widget] onDeleted=>> id= " + appWidgetId.length + ", componentName= " + componentName);
    }

    /**
     * Resolves a resource id by name and type within the app's own package at runtime;
     * Resources.getIdentifier returns 0 when no such resource exists, so callers should check for
     * 0.
     */
    protected int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    protected int getIdentifier(Context context, String name) {
        return getIdentifier(context, "id", name);
    }

    protected int getDrawableId(Context context, String name) {
        return getIdentifier(context, "drawable", name);
    }

    protected String getString(Context context, int id) {
        return context.getString(id);
    }

    protected String getString(Context context, int id, Object... formatArgs) {
        return context.getString(id, formatArgs);
    }

    protected String[] getStringArray(Context context, int id) {
        return context.getResources().getStringArray(id);
    }

    protected abstract String getEnableUmengId();

    protected abstract String getDisableUmengId();

    public abstract ComponentName getComponentName(Context context);

    /**
     * Called for each instance on every refresh and must return a complete layout, since
     * updateAppWidget replaces the whole view.
     */
    public abstract RemoteViews getRemoteViews(Context context, AppWidgetManager appWidgetManager, int appWidgetId);

    public abstract int[] getIds();

}
