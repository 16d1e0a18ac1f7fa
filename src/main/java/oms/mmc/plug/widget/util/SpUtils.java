/*
 * Wraps SharedPreferences reads and writes for first-run flags, a named guide store and a stored
 * version code, and moves old guide flags to a new store. isFirst reads and flips flags in the
 * alc_init_first file. getFirst and setFirst work on the default preferences, so the two families
 * do not see each other's values. Every write uses commit, which saves synchronously.
 */
package oms.mmc.plug.widget.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Sp 工具
 */
public class SpUtils {

    /**
     * 判断是否为第一次渲染
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean isFirst(Context context, String key) {
        return isFirst(context, key, true);
    }

    /**
     * 判断是否为第一次渲染
     *
     * @param context
     * @param key
     * @param defValue 默认是true， 读到defValue时会写入相反的值
     * @return
     */
    public static boolean isFirst(Context context, String key, boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences("alc_init_first", Context.MODE_PRIVATE);
        boolean value = sp.getBoolean(key, defValue);
        // 如果,没有初始化,那么就初始化
        if (value == defValue) {
            sp.edit().putBoolean(key, !value).commit();
        }
        return value;
    }

    /**
     * 获取当前的Value,默认
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean getFirst(Context context, String key) {
        return getFirst(context, key, true);
    }

    /**
     * 获取当前的Value
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean getFirst(Context context, String key, boolean defValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean value = sp.getBoolean(key, defValue);
        return value;
    }

    /**
     * 设置去掉第一次
     *
     * @param context
     * @param key
     */
    public static void setFirst(Context context, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, false).commit();
    }

    /**
     * 获取指定的SP<br>
     *
     * @param context
     * @param name
     * @return
     */
    public static SharedPreferences getSp(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getUserGuide(Context context) {
        return getSp(context, "alc_userguide");
    }

    private static final String KEY_VERSION = "alc_version";

    public static boolean isUpdate(SharedPreferences sp, int versionCode) {
        // True only when the stored code equals versionCode; an unset key reads as 0, so a
        // versionCode of 0 counts as already stored.
        return sp.getInt(KEY_VERSION, 0) == versionCode;
    }

    public static void setUpdate(SharedPreferences sp, int versionCode) {
        sp.edit().putInt(KEY_VERSION, versionCode).commit();
    }

    public static void updateAllOld(SharedPreferences spOld, SharedPreferences spNew) {
        SharedPreferences.Editor edit = spNew.edit();
        SharedPreferences.Editor editOld = spOld.edit();

        String key;
        // 转换旧的指南
        key = "key_show_type_guide_0";
        // Each of the four guide keys moves only when it is true in the old store: it is removed
        // there and written as true to the new one, and false or missing keys are left alone.
        if(spOld.getBoolean(key, false)) {
            editOld.remove(key);
            edit.putBoolean(key, true);
        }
        key = "key_show_type_guide_1";
        if(spOld.getBoolean(key, false)) {
            editOld.remove(key);
            edit.putBoolean(key, true);
        }
        key = "key_show_type_guide_2";
        if(spOld.getBoolean(key, false)) {
            editOld.remove(key);
            edit.putBoolean(key, true);
        }
        key = "key_show_type_guide_3";
        if(spOld.getBoolean(key, false)) {
            editOld.remove(key);
            edit.putBoolean(key, true);
        }
        // Nothing is saved until these commits, old store first and then the new one.
        editOld.commit();
        edit.commit();
    }
}
