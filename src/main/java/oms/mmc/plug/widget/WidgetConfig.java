/*
 * Starts up the widget module and offers helpers that open or rate the ShuLi app and rate this
 * app. getIntance lazily creates one shared instance, which keeps the first Context it is given.
 * init runs locale and calendar-library setup only in the app's main process. It then enables
 * every receiver declared in the package and starts UITAgent, in every process. The store helpers
 * choose between AlcUtil.goMark and AlcUtil.goGooglePlay by comparing the alc_version string
 * resource with "cn".
 */
package oms.mmc.plug.widget;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.velviria.alg.huangli.core.HuangLiFactory;
import com.velviria.core.log.LG;
import com.velviria.core.uit.UITAgent;
import com.velviria.feast.core.FeastFactory;

import java.util.List;
import java.util.Locale;

import oms.mmc.plug.widget.data.CommonData;
import oms.mmc.plug.widget.modul.R;
import oms.mmc.plug.widget.util.AlcUtil;
import oms.mmc.plug.widget.util.LanguageUtils;
import oms.mmc.plug.widget.util.LaunchHelper;

/**
 * alc widget 初始化
 */
public class WidgetConfig {
    static final String ANIMATION_FIRST_SETUP = "animation_first_setup";
    /**
     * Shared instance, set once under the class lock and then reused, so Context arguments passed
     * to later getIntance calls are ignored.
     */
    private static WidgetConfig CURRENT;
    private Context mContext;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test keeps two racing threads from both constructing one.
     */
    public static WidgetConfig getIntance(Context cxt) {
        if (CURRENT == null) {
            synchronized (WidgetConfig.class) {
                if (CURRENT == null) {
                    CURRENT = new WidgetConfig(cxt);
                }
            }
        }
        return CURRENT;
    }

    public WidgetConfig(Context context) {
        this.mContext = context;
    }

    /**
     * Scans the running processes for one whose pid matches and returns its name. If none matches,
     * it returns the package name, so isMainProcess then treats the caller as the main process.
     */
    public static String getProcessName(Context cxt, int pid) {
        String processName = cxt.getPackageName();
        ActivityManager activityManager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
            if (pid == procInfo.pid) {
                processName = procInfo.processName;
            }
        }
        return processName;
    }

    /**
     * True when the current process name equals the package name, ignoring case, which is the name
     * of the default process; a process with its own suffix, such as "pkg:remote", gives false.
     */
    public static boolean isMainProcess(Context cxt) {
        String pname = cxt.getApplicationContext().getPackageName();
        int pid = android.os.Process.myPid();
        String processName = getProcessName(cxt, pid);
        return pname.equalsIgnoreCase(processName);
    }

    /**
     * Order matters: main-process setup runs first, then receiver enabling and UITAgent start run
     * whatever the process.
     */
    public void init() {
        LG.setAppTag("ALC");
        if (isMainProcess(mContext)) {
            onInitApplication(mContext);
        }
        onSetupComponentEnable();
        UITAgent.start(mContext);
    }

    protected void onInitApplication(Context context) {
        onConfigLocale();
        HuangLiFactory.setAndroidContext(mContext);
        FeastFactory.setAndroidContext(mContext);
    }

    protected void onConfigLocale() {
        Locale locale = LanguageUtils.getResLocal(mContext);
        // The fresh Configuration carries only the chosen locale; passing null metrics to
        // updateConfiguration keeps the resources' current display metrics.
        Configuration config = new Configuration();
        config.locale = locale;
        mContext.getResources().updateConfiguration(config, null);
    }

    /**
     * 初始化组件，保证组件可用
     */
    protected void onSetupComponentEnable() {
        PackageManager pm = mContext.getPackageManager();
        try {
            // GET_RECEIVERS fills pInfo.receivers with the receivers this package declares; the
            // field is null when none are declared, which the check below handles.
            PackageInfo pInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_RECEIVERS);
            ActivityInfo[] infos = pInfo.receivers;
            if (infos != null) {
                for (ActivityInfo i : infos) {
                    LG.d("[application] onSetupComponentEnable, name=" + i.name);
                    // DONT_KILL_APP applies the enabled state without stopping the running app.
                    pm.setComponentEnabledSetting(new ComponentName(mContext, i.name), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    public void openShuli(Context cxt) {
        Intent intent = LaunchHelper.getShuLiIntent(cxt);
        // NEW_TASK lets cxt be a non-Activity context, such as the application context, when
        // starting the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cxt.startActivity(intent);
    }

    /**
     * With "cn", the CN ShuLi package id goes to goMark; any other alc_version value sends the
     * other package id to Google Play.
     */
    public void installOrPingFenShuli(Context cxt) {
        if (cxt.getString(R.string.alc_version).equals("cn")) {
            AlcUtil.goMark(cxt, CommonData.Action.SHULI_PACKAGE_CN);
        } else {
            AlcUtil.goGooglePlay(cxt, CommonData.Action.SHULI_PACKAGE);
        }
    }

    /**
     * Uses the same "cn" test as installOrPingFenShuli, but rates this app rather than a named
     * package.
     */
    public void pingFenSelf(Context cxt) {
        if (cxt.getString(R.string.alc_version).equals("cn")) {
            AlcUtil.goMark(cxt);
        } else {
            AlcUtil.goGooglePlay(cxt);
        }
    }
}
