package oms.mmc.app.core;

import android.view.View;

/**
 * 界面查找视图的公共接口（Activity 自带 findViewById，Fragment 通过控制器实现）。
 */
public interface BaseUIInterface {

	View findViewById(int id);
}
