/*
 * Holds one app entry together with its state, its update flag and its progress. The state and the
 * update flag have package-private setters, so only code in this package can change them.
 */
package oms.mmc.fortunetelling.gm.treasury.baoku;

/**
 * 列表中的一个应用及其状态：0 未安装，1 下载中，2 等待安装，3 已安装，4 已停止。
 */
public class BaoKuItemInfo {

	/**
	 * Fixed at construction; its package name and version code are compared with the installed
	 * app.
	 */
	private final AppInfo mAppInfo;
	private int mState;
	private boolean mCanUpdate;
	private int mProgress;

	public BaoKuItemInfo(AppInfo appInfo) {
		mAppInfo = appInfo;
	}

	public AppInfo getAppInfo() {
		return mAppInfo;
	}

	public int getState() {
		return mState;
	}

	void setState(int state) {
		mState = state;
	}

	/** 已安装的版本比列表中的旧 */
	public boolean isCanUpdate() {
		return mCanUpdate;
	}

	void setCanUpdate(boolean canUpdate) {
		mCanUpdate = canUpdate;
	}

	/** 下载进度 0..100 */
	public int getProgress() {
		return mProgress;
	}
}
