/*
 * Contract for a screen with an optional top bar, bottom bar and ad area: request methods say what
 * to show, getters return those parts and the is-methods report the requests as made.
 */
package oms.mmc.app.core;

import android.view.ViewGroup;

import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

/**
 * 带顶栏、底栏与广告位的界面；各项请求在设置内容视图之前调用才生效。
 */
public interface MMCUIInterface {

	void requestAds(boolean requestAds);

	void requestAdsSize(boolean requestAds);

	void setFirstActivity(boolean first);

	ViewGroup getBottomLayout();

	void requestTopView(boolean requestTopView);

	void requestBottomView(boolean requestBottomView);

	void requestFloatTopView(boolean request);

	MMCTopBarView getTopBarView();

	MMCBottomBarView getBottomBarView();

	MMCAdView getAdView();

	boolean isShowAdsView();

	boolean isShowAdsSizeView();

	boolean isShowTopView();

	boolean isShowBottomView();

	boolean isFirstActivity();
}
