/*
 * Opens a bundled resource as an InputStream, choosing the loader by platform: on Android it
 * reaches the asset manager of HuangLiFactory.sContext by reflection, and elsewhere it uses the
 * classpath relative to this class. The platform test runs once, when the class is initialised.
 */
package com.velviria.alg.huangli.data;

import com.velviria.alg.huangli.core.HuangLiFactory;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Hook {

	private static final String ANDROID_CLASS = "android.app.Activity";

	/**
	 * Any class named android.app.Activity on the classpath makes this true.
	 */
	private static final boolean isAndroid = isAndroid();

	private Hook() {

	}

	public static InputStream getInputStream(String path) {
		return isAndroid ? getAndroidInputString(path) : Hook.class.getResourceAsStream(path);
	}

	/**
	 * 调用Android的相关API，获取资源
	 */
	private static InputStream getAndroidInputString(String path) {
		Object context = HuangLiFactory.sContext;
		if (context == null) {
			// sContext must be set before the first Android lookup; this path has no classpath
			// fallback.
			throw new RuntimeException("You must set the Android's Application Context");
		}
		Method method;
		try {
			method = context.getClass().getMethod("getAssets");
			Object assets = method.invoke(context);

			method = assets.getClass().getMethod("open", String.class);

			return (InputStream) method.invoke(assets, path);

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Reached after a reflection failure is printed; an IOException from open arrives wrapped
		// in InvocationTargetException, so a missing asset also yields null.
		return null;
	}

	@SuppressWarnings("rawtypes")
	private static boolean isAndroid() {
		boolean isAndroid = false;
		Class c;
		try {
			c = Class.forName(ANDROID_CLASS);
			if (c != null) {
				isAndroid = true;
			}
		} catch (ClassNotFoundException e) {
		}

		return isAndroid;
	}

	public static class R {

	}
}
