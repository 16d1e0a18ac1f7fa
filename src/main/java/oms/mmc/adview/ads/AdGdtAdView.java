/*
 * Builds a GDT banner from an app ID and a banner position ID read through AppProperties, attaches
 * it to the given parent so it fills the parent's width and height, and optionally starts loading.
 * The banner is kept in a field so getAds and onDestroy can reach it. Pause and resume do nothing
 * here.
 */
package oms.mmc.adview.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;

import oms.mmc.adview.utils.AppProperties;

public class AdGdtAdView extends IAdView {
	
	private BannerView mBannerView;

	@Override
	public void setAdView(Context context, ViewGroup parentView, boolean autoLoad) {
		String adAppId = AppProperties.getAppProperties(
				context, "AD_GDT_APPID");
		String adBannPosId = AppProperties.getAppProperties(
				context, "AD_GDT_BANNER_POS_ID");
		// This check only logs a warning; setup still goes on with whatever values were read,
		// empty or not.
		if (TextUtils.isEmpty(adAppId) || TextUtils.isEmpty(adBannPosId)) {
			Log.w("gdt ad",
					"没有在app.properties里定义AD_GDT_APPID ，AD_GDT_BANNAR_POS_ID!,请检查配置文件!");
		}
		Activity activity = null;
		// A context that is not an Activity ends setup here, leaving mBannerView null and adding
		// nothing to the parent.
		try {
			activity = (Activity) context;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// 传入 Activity
		mBannerView = new BannerView(activity, ADSize.BANNER,
				adAppId, adBannPosId);
		// 设置广告轮播时的刷新频率
		mBannerView.setRefresh(30); // 30秒
		// 设置广告监听器
		mBannerView.setADListener(new AbstractBannerADListener() {

			@Override
			public void onNoAD(int errorCode) {
				Log.i("AD_GDT", "BannerNoAD，eCode=" + errorCode);
			}

			@Override
			public void onADReceiv() {
				Log.i("AD_GDT", "ONBannerReceive");
			}

		});
		// With autoLoad false the banner is still added to the parent, but it makes no request
		// until loadAD is called on the object returned by getAds.
		if (autoLoad) {
			mBannerView.loadAD();
		}

		/** 调用 BannerView 的 loadAD 方法后，会根据参数向腾讯异步请求广告 */
		/**
		 * 需要将 BannerView 添加到当前的容器中
		 */
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		parentView.addView(mBannerView, lp);
	}
	
	@Override
	public void onDestroy(Context context, ViewGroup parentView) {
		// Null when setAdView returned before creating the banner.
		if (mBannerView != null) {
			mBannerView.destroy();
		}
	}
	
	@Override
	public void onPause(Context context, ViewGroup parentView) {
	}
	
	@Override
	public void onResume(Context context, ViewGroup parentView) {
	}
	
	@Override
	public BannerView getAds() {
		return mBannerView;
	}

}
