/*
 * Bridges an interstitial SDK into the mediation framework. startRequestInterstitialAd configures
 * the static AdManager, builds an AdInterstitial for the current activity and starts loading it,
 * while an anonymous listener turns each SDK event into the matching notify call.
 * startShowInterstitialAd then displays the loaded ad. onFinishClearCache stops the ad and drops
 * the reference, so a later show reports a failure.
 */
package oms.mmc.adview.adapter;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.adsmogo.adapters.AdsMogoInterstitialCustomEventPlatformAdapter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.ycm.android.ads.api.AdInterstitial;
import com.adsmogo.ycm.android.ads.api.AdInterstitialListener;
import com.adsmogo.ycm.android.ads.common.AdManager;

public class MMCIntersitialAdapter extends
		AdsMogoInterstitialCustomEventPlatformAdapter {
	/** sdk定义的插屏对象*/
	private AdInterstitial adInterstitial;
	/** 构造方法*/
	public MMCIntersitialAdapter(AdsMogoConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);

	}
	
	@Override
	public void startRequestInterstitialAd() {
			Activity currActivity = this.getCurrActivity();
			// Without a live activity no ad can be built, so the request is reported as failed at
			// once and nothing else runs.
			if(currActivity == null){
				notifyAdsmogoAdRequestAdFail();
				return;
			}
			// AdManager is configured through static calls before the interstitial is constructed,
			// so the settings are in place when it starts.
			AdManager.setAnimation(true);//true开启动画，false关闭
			AdManager.setLocationManager((LocationManager) currActivity.getSystemService(Context.LOCATION_SERVICE)); // 定位
			AdManager.setDebugMode(true);//开启DEBUG Log
			AdManager.setLogMode(true);
			// Each request replaces any interstitial already held in the field, and the listener
			// is attached before start() so the load outcome reaches the framework.
			adInterstitial = new AdInterstitial(currActivity, getAPPID_1());
			adInterstitial.setAdInterstitialListener(new AdInterstitialListener() {
				
				/**
				 * 插屏广告接收成功
				 */
				@Override
				public void onReceivedItstAd() {
					notifyAdsmogoAdRequestAdSuccess();
				}
				
				@Override
				public void onFailedToReceiveItstAd() {
					notifyAdsmogoAdRequestAdFail();
				}
				
				@Override
				/**
				 * 插屏广告显示成功
				 */
				public void onDisplayItst() {
					notifyAdsmogoAdShowSuccess();
				}

				/**
				 * 插屏广告点击关闭按钮关闭广告时
				 */
				@Override
				public void onCloseItst() {
					notifyAdsmogoAdCloseed();
				}

				@Override
				public void onClickItst() {
					notifyAdsmogoAdClicked();
				}
			});
			adInterstitial.start();
	}
	
	/**
	 * 显示插屏广告
	 */
	@Override
	public void startShowInterstitialAd(){
			Activity currActivity = this.getCurrActivity();
			if(currActivity == null){
				notifyAdsmogoAdRequestAdFail();
			}else{
				if(currActivity.isFinishing()){
					notifyAdsmogoAdRequestAdFail();
				}else{
					// A null field means no request was made or the cache was cleared; this case,
					// a missing activity and a finishing activity are all reported as a request
					// failure.
					if(adInterstitial == null){
						notifyAdsmogoAdRequestAdFail();
					}else{
						adInterstitial.showItst();
					}
				}
			}
			
	}
	
	@Override
	public void onFinishClearCache() {
		if(adInterstitial!=null){
			adInterstitial.stop();
			adInterstitial = null;
		}
	}
	
}
