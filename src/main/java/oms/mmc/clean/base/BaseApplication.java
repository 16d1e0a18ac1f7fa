package oms.mmc.clean.base;

import android.app.Application;

import oms.mmc.plug.widget.WidgetConfig;

/**
 * 应用入口：启动各个没有其他入口的部分。
 */
public class BaseApplication extends Application {

	private static BaseApplication sInstance;

	public static BaseApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		WidgetConfig.getIntance(this).init();
	}
}
