/*
 * Pages through a server list of recommended apps of one type, one page per nextData call,
 * tracking the page number, whether more pages follow and whether a load is running.
 */
package oms.mmc.fortunetelling.gm.treasury.baoku;

import java.util.List;

import oms.mmc.util.L;

/**
 * 分页读取服务器上的推荐应用列表（XML）。
 */
public class BaoKuData {

	private static final String HOST = "http://baoku.vendor.example/baoku/";
	/** 每页的条数；不满一页即为最后一页 */
	public static final int PAGE_SIZE = 10;

	private final String mType;
	private int mPage;
	private boolean mHasNext = true;
	/**
	 * volatile, so a read from another thread sees the latest value.
	 */
	private volatile boolean mLoading;

	public BaoKuData(String type) {
		mType = type;
	}

	/** 下一页；读取失败时为 null，下次仍读这一页 */
	public List<AppInfo> nextData() {
		mLoading = true;
		try {
			// Requests page mPage+1 with the fixed size; the page counter advances only after the
			// parse succeeds.
			List<AppInfo> list = ParserXmlUtil.parseXmlFromNet(HOST + "list.xml?type=" + mType + "&page=" + (mPage + 1) + "&size=" + PAGE_SIZE);
			mPage++;
			// A full page of 10 means more may follow, while a page of 7 marks the end.
			mHasNext = list.size() >= PAGE_SIZE;
			return list;
		} catch (Exception e) {
			L.w(e.getMessage(), e);
			return null;
		} finally {
			mLoading = false;
		}
	}

	/** 从第一页重新读取 */
	public void reload() {
		mPage = 0;
		mHasNext = true;
	}

	public boolean hasNext() {
		return mHasNext;
	}

	public boolean isLoading() {
		return mLoading;
	}

	public static String getRequestAppDownloadUrl(String id) {
		return HOST + "download?id=" + id;
	}
}
