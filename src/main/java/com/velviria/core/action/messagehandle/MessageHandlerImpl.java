/*
 * Default actions for push messages, each ending in an activity start. URLs go to the system
 * viewer or to WebBrowserActivity, and apps are launched or sent to a download page. Modules open
 * this app's launch activity with extras, and tip dialogs open TipDialogActivity.
 */
package com.velviria.core.action.messagehandle;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velviria.core.action.model.AppInfo;
import com.velviria.core.action.model.GoMoudleInfo;
import com.velviria.core.action.model.TipActivityInfo;
import com.velviria.core.action.ui.TipDialogActivity;
import com.velviria.push.core.constants.Constants;

import oms.mmc.clean.ui.WebBrowserActivity;
import oms.mmc.fortunetelling.gm.treasury.BaoKuActivity;

/**
 * 推送动作的默认处理，应用可继承后改写其中的动作。
 */
public class MessageHandlerImpl implements IMessageHandlerBiz {

	public MessageHandlerImpl() {
	}

	private static void start(Context context, Intent intent) {
		// The context may not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK to start
		// an activity from such a context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void openUrl(Context context, String url) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override
	public void openInnerUrl(Context context, String url) {
		WebBrowserActivity.goBrowser(context, url);
	}

	@Override
	public void openBaoku(Context context, String content) {
		start(context, new Intent(context, BaoKuActivity.class));
	}

	@Override
	public void openApp(Context context, AppInfo appInfo) {
		// Falls back in order: launch the installed package, else open its url, else its market
		// page. An empty package name skips the launch lookup.
		Intent launch = TextUtils.isEmpty(appInfo.packname) ? null : context.getPackageManager().getLaunchIntentForPackage(appInfo.packname);
		if (launch != null) {
			start(context, launch);
		} else if (!TextUtils.isEmpty(appInfo.url)) {
			openUrl(context, appInfo.url);
		} else {
			openUrl(context, "market://details?id=" + appInfo.packname);
		}
	}

	@Override
	public void goModule(Context context, GoMoudleInfo moudleInfo) {
		// Needs this app to have a launcher activity, which then reads the module name and data
		// from the extras.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		launch.putExtra(Constants.PUSH_MOUDLE_INNER, moudleInfo.moudleName);
		launch.putExtra(Constants.PUSH_DATA, moudleInfo.sendData);
		start(context, launch);
	}

	@Override
	public void showTipDialog(Context context, TipActivityInfo tipInfo) {
		start(context, new Intent(context, TipDialogActivity.class).putExtra(Constants.PUSH_DATA, tipInfo));
	}
}
