/*
 * Picks where to load a resource stream from. The platform is detected once, at class load, by
 * probing for android.app.Activity. getInputStream then either opens the path from the
 * application's assets through reflection on the stored context, or falls back to a classpath
 * lookup relative to this class.
 */
package com.velviria.feast.data;

import com.velviria.feast.core.FeastFactory;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 用于适配JVM 和 Android 的代理类
 */
public class Hook {
    private Hook() {
    }

    private static final String ANDROID_CLASS = "android.app.Activity";
    /**
     * Evaluated once in the static initializer, so the platform probe never runs again for later
     * calls.
     */
    private static final boolean isAndroid = isAndroid();

    public static InputStream getInputStream(String path) {
        return isAndroid ? getAndroidInputString(path) : Hook.class.getResourceAsStream(path);
    }

    private static InputStream getAndroidInputString(String path) {

        // FeastFactory.sContext must be set before the first Android lookup; otherwise this throws
        // instead of returning null.
        Object context = FeastFactory.sContext;
        if (null == context) {
            throw new RuntimeException("You must set the Android's Application Context");
        }

        try {
            // Reflection calls getAssets() and then open(String) on its result, so this class
            // needs no compile-time Android dependency. Any reflective failure is printed and the
            // method returns null.
            Method getAssetsM = context.getClass().getMethod("getAssets");
            Object assets = getAssetsM.invoke(context);

            Method openM = assets.getClass().getMethod("open", String.class);

            return (InputStream) openM.invoke(assets, path);


        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;

    }

    private static boolean isAndroid() {
        boolean isAndroid;

        try {
            Class.forName(ANDROID_CLASS);
            isAndroid = true;
        } catch (ClassNotFoundException e) {
            isAndroid = false;
        }

        return isAndroid;
    }
}
