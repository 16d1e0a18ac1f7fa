/*
 * Keeps the list of app entries and sets each entry's install state from the packages on the
 * device. The owner adds entries, calls onResume when the screen comes back so every state is
 * checked again and the listener is told to refresh, and calls onDestroy to empty the list.
 * getBaoKuItemInfoList hands out the live list itself, so changes made through it reach the
 * controller.
 */
package oms.mmc.fortunetelling.gm.treasury.baoku;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.util.PackageUtil;

/**
 * 宝库列表的数据：各项的安装状态按本机已安装的应用确定。
 */
public class BaoKuInfoController {

	public interface OnControllerListener {
		void update();
	}

	private final Context mContext;
	private final OnControllerListener mListener;
	private final List<BaoKuItemInfo> mList = new ArrayList<BaoKuItemInfo>();

	public BaoKuInfoController(Context context, OnControllerListener listener) {
		mContext = context;
		mListener = listener;
	}

	public List<BaoKuItemInfo> getBaoKuItemInfoList() {
		return mList;
	}

	public void addBaoKuItemInfoList(List<BaoKuItemInfo> list) {
		mList.addAll(list);
	}

	/** 已安装的为“打开”，版本号低于列表的可以更新；其余为“安装” */
	public void setupDownloadBaokuItem(List<BaoKuItemInfo> list) {
		for (BaoKuItemInfo item : list) {
			PackageInfo installed = item.getAppInfo().getPackageName() == null ? null
					: PackageUtil.getPackageInfo(mContext, item.getAppInfo().getPackageName());
			// State 3 means installed and 0 means not installed; an entry with no package name
			// counts as not installed.
			item.setState(installed != null ? 3 : 0);
			item.setCanUpdate(installed != null && installed.versionCode < item.getAppInfo().getVersionCode());
		}
	}

	/** 回到界面时重新检查安装状态（用户可能刚安装或卸载） */
	public void onResume() {
		setupDownloadBaokuItem(mList);
		mListener.update();
	}

	public void onPause() {
	}

	public void onDestroy() {
		mList.clear();
	}
}
