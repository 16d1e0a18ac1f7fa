package oms.mmc.plug.widget.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import com.velviria.core.log.LG;

import java.util.List;

/**
 * 运势小助手工具类
 * 
 */
public class AlcUtil {

    public static interface OnDialogListener {
        public void onClickConfirm(DialogInterface dialog, boolean always);

        public void onClickCancel(DialogInterface dialog, boolean checked);
    }

    /**
     * 跳转到android系统自带的Market评分
     * 
     * @param context
     */
    public static void goMark(Context context) {
        // The rating flag is saved before the store is opened, so it is set even when nothing can
        // show the page, because goMark(Context, String) swallows that failure.
        saveMarkStatus(context);
        goMark(context, context.getPackageName());
    }

    private static void saveMarkStatus(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes synchronously on the calling thread; the key is the package name with a
        // prefix, e.g. pin_fen_com.example.app.
        sp.edit().putBoolean(getPinfenSharedPreferencesKey(context), true).commit();
    }

    /**
     * 跳转到android系统自带的Market，给相应的包名加分
     * 
     * @param context
     * @param pkg 另外一个包名字
     */
    public static void goMark(Context context, String pkg) {
        Uri uri = Uri.parse("market://details?id=" + pkg);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // No target package is set, so any app that handles market: URIs may open it; any
        // exception, such as ActivityNotFoundException when no such app exists, is ignored and the
        // caller gets no signal.
        try {
            context.startActivity(it);
        } catch (Exception e) {
        }
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /*--------------------------------------------------------------------------------- */

    /**
     * @param context
     * @return 获得facebook分享的key
     */
    public static String getFacebookSharedPreferencesKey(Context context) {
        // Each key is a fixed prefix plus the package name, e.g. facebook_dialog_com.example.app,
        // so each package gets its own flag.
        return "facebook_dialog_" + context.getPackageName();
    }

    /**
     * @param context
     * @return 获得微信分享的key
     */
    public static String getWeixinSharedPreferencesKey(Context context) {
        return "wei_xin_" + context.getPackageName();
    }

    /**
     * @param context
     * @return 获得评分的key
     */
    public static String getPinfenSharedPreferencesKey(Context context) {
        return "pin_fen_" + context.getPackageName();
    }

    /*--------------------------------------------------------------------------------- */

    /**
     * @param context
     * @return 获得中文下载地址
     */
    public static String getCnShareUrl(Context context) {
        String packName = context.getPackageName();
        return getCnShareUrl(packName);
    }

    /**
     * @param packName
     * @return 获得中文下载地址
     */
    public static String getCnShareUrl(String packName) {
        // %1$s is replaced by the package name; the rest of the query string is fixed.
        String url = "http://a.app.qq.com/o/simple.jsp?pkgname=%1$s&g_f=991653";
        return String.format(url, packName);
    }

    /**
     * @param context
     * @return 获得google play下载地址
     */
    public static String getGmShareUrl(Context context) {
        String packName = context.getPackageName();
        return getGmShareUrl(packName);
    }

    /**
     * @param packName
     * @return 获得google play下载地址
     */
    public static String getGmShareUrl(String packName) {
        String url = "https://play.google.com/store/apps/details?id=%1$s";
        return String.format(url, packName);
    }

    /*--------------------------------------------------------------------------------- */

    /**
     * 跳转到googleplay
     * 
     * @param context
     * @return 成功或者失败
     */
    public static boolean goGooglePlay(Context context) {
        return goGooglePlay(context, context.getPackageName());
    }

    /**
     * 跳转到googleplay
     * 
     * @param context
     * @return 成功或者失败
     */
    public static boolean goGooglePlay(Context context, String pkgname) {
        boolean b = true;
        Uri uri = Uri.parse("market://details?id=" + pkgname);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Naming the Google Play package makes startActivity throw when that app is missing, which
        // sends control to the fallback below.
        intent.setPackage(MMCConstants.GOOGLE_PLAY_PACKAGE);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LG.w(e.getMessage(), e);
            // The fallback finds the Google Play package among installed market: handlers and
            // returns an intent naming only that package, so the details URI must be set on it
            // before starting.
            intent = getGooglePlayIntent(context);
            if (intent == null) {
                b = false;
            } else {
                // 跳转到描述页
                intent.setData(uri);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ee) {
                    LG.w(ee.getMessage(), ee);
                    b = false;
                }
            }
        }
        return b;
    }

    /**
     * 得到googleplay的Intent
     * 
     * @return 如果返回null，说明用户手机里面不存在googleplay
     */
    public static Intent getGooglePlayIntent(Context context) {
        // The empty id only serves to ask which installed apps handle market: URIs.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="));
        try {
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
            if (list == null || list.size() < 1) {
                return null;
            } else {
                for (int i = 0; i < list.size(); i++) {
                    ResolveInfo item = list.get(i);
                    // Returns at the first resolved activity from the Google Play package; the
                    // intent carries no action or data, so callers add them.
                    if (MMCConstants.GOOGLE_PLAY_PACKAGE.equals(item.activityInfo.packageName)) {
                        Intent googleIntent = new Intent();
                        googleIntent.setPackage(item.activityInfo.packageName);
                        return googleIntent;
                    }
                }
            }
        } catch (Exception e) {
            // A PackageManager failure is logged and treated as Google Play being absent.
            LG.w("", e);
        }

        return null;
    }

    /**
     * 跳转到高级浏览器，
     * 
     * @param context
     * @param packages 优先查找的浏览器包名。
     * @param url 跳转的地址
     *            <ul>
     *            <li>这里跳转高级浏览器的实现原理为：
     *            <li>如果手机上的高级浏览器有 优先权高的，使用优先权高的浏览器。
     *            <li>如果没有优先权高的浏览器，使用列表中第一个浏览器。
     *            </ul>
     *            <ul>
     *            <li>注意：如果没有可处理该地址的浏览器，将返回为false。
     *            </ul>
     * @return 如果存在满足高级浏览器条件的浏览器，返回true，否则返回false。
     */
    public static boolean goAdvanceBrowser(Context context, String[] packages, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as an
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list == null || list.size() == 0) {
                LG.w("list 为空!");
                return false;
            }
            boolean toward = false;
            // The break leaves only the inner loop, so scanning goes on and the last resolved
            // activity whose package is in packages wins, in resolver order rather than the order
            // of packages; a null packages array throws here and the method returns false.
            for (ResolveInfo info : list) {
                String packname = info.activityInfo.packageName;
                for (int i = 0; i < packages.length; i++) {
                    if (packname.equals(packages[i])) {
                        toward = true;
                        intent.setPackage(info.activityInfo.packageName);
                        break;
                    }
                }
            }
            
            // With no preferred package installed, the first resolved handler is used, e.g.
            // packages {"a","b"} with only one other browser installed targets that browser.
            if (!toward) {
                // 找不到最好的，那么使用第一个吧
                ResolveInfo info = list.get(0);
                intent.setPackage(info.activityInfo.packageName);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LG.w(e.getMessage(), e);
        }
        return false;
    }

    /**
     * 跳转到系统浏览器
     * 
     * @param context
     * @param url
     * @return 成功或者失败
     */
    public static boolean goSystemBrowser(Context context, String url) {
        boolean b = true;
        /*
         * 创建一个隐式意图，并设置 Intent 的 data 数据的网络地址即可；
         * 系统浏览器打开失败时，使用列表中第一个浏览器。
         */

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Only the copy is restricted to the browser package, so intent stays open for the
        // fallback query below.
        Intent i = new Intent(intent);
        try {
            i.setPackage(MMCConstants.BROWSER_PACKAGE);
            context.startActivity(i);
        } catch (Exception e) {
            LG.w(e.getMessage(), e);
            try {
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (list == null || list.size() == 0) {
                    LG.w("list 为空!");
                    b = false;
                } else {
                    ResolveInfo info = list.get(0);
                    intent.setPackage(info.activityInfo.packageName);
                    context.startActivity(intent);
                }
            } catch (Exception e1) {
                LG.w(e1.getMessage(), e1);
                // b ends false only when no handler resolves or the fallback start itself throws.
                b = false;
            }
        }
        return b;
    }

}
