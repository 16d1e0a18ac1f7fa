package oms.mmc.app;

import android.app.Application;

/**
 * 应用的基类
 */
public class MMCApplication extends Application {
}
