package com.velviria.core.action.messagehandle;

import android.content.Context;

import com.velviria.core.action.model.AppInfo;
import com.velviria.core.action.model.GoMoudleInfo;
import com.velviria.core.action.model.TipActivityInfo;

/**
 * 推送消息可以带的动作
 */
public interface IMessageHandlerBiz {

	/** 用系统浏览器打开网址 */
	void openUrl(Context context, String url);

	/** 用应用内置的浏览器打开网址 */
	void openInnerUrl(Context context, String url);

	/** 打开推荐应用列表 */
	void openBaoku(Context context, String content);

	/** 打开应用，未安装时去下载 */
	void openApp(Context context, AppInfo appInfo);

	/** 打开本应用的某个模块 */
	void goModule(Context context, GoMoudleInfo moudleInfo);

	/** 显示提示框，其按钮可再带动作 */
	void showTipDialog(Context context, TipActivityInfo tipInfo);
}
