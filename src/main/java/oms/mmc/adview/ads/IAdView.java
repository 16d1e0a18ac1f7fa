package oms.mmc.adview.ads;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import java.util.List;

/**
 * Common lifecycle contract for ad wrappers. Callers forward the activity's pause, resume and
 * destroy to these methods.
 */
public abstract class IAdView {
	/** Log过滤器 **/
	public static final String TAG = "mmcad";
	/** 调试调用 */
	private static final boolean DEBUG = true;

	/**
	 * 设置广告
	 * 
	 * @param activity
	 * @param parentView
	 * @param autoLoad
	 *            是否自动加载ad
	 */
	public abstract void setAdView(Context activity, ViewGroup parentView,
			boolean autoLoad);

	/**
	 * 获取ad，可以下转换
	 */
	public abstract Object getAds();

	/**
	 * activity onPause
	 * 
	 * @param activity
	 * @param parentView
	 */
	public abstract void onPause(Context activity, ViewGroup parentView);

	/**
	 * activity onResume
	 * 
	 * @param activity
	 * @param parentView
	 */
	public abstract void onResume(Context activity, ViewGroup parentView);

	/**
	 * activity onDestroy
	 * 
	 * @param activity
	 * @param parentView
	 */
	public abstract void onDestroy(Context activity, ViewGroup parentView);

	/**
	 * 输出log文字
	 * 
	 * @param text
	 */
	protected void log(String text) {
		// DEBUG is a constant true, so every message is written under the "mmcad" tag.
		if (DEBUG) {
			Log.d(TAG, "[" + TAG + "] " + text);
		}
	}

	/**
	 * 判断Activity是否还在运行
	 * 
	 * @param activity
	 * @return true if running. false if stop.
	 */
	protected static boolean isActivityRunning(Context activity) {
		// Only the top activity of at most the 5 most recent tasks is checked. Any exception,
		// including a null service, yields false.
		String packagename = activity.getPackageName();
		try {
			ActivityManager am = (ActivityManager) activity
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(5);
			for (int i = 0; i < list.size(); i++) {
				ActivityManager.RunningTaskInfo taskInfo = list.get(i);
				if (taskInfo.topActivity.getPackageName().equals(packagename)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Used by MogoCustomSizeAds to pass on received ads and clicks.
	 */
	public static interface AdsListener {
		void onAdsReceived(ViewGroup adView);

		void onAdsClicked();
	}
}
