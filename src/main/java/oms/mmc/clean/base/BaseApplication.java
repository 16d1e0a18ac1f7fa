/*
 * On process start, saves itself as the static instance, then starts the widget config and local
 * push, registers the push action class and sets up the push agent with a custom message handler
 * before registering the device.
 */
package oms.mmc.clean.base;

import com.google.android.gms.ads.AdListener;
import com.velviria.push.core.MMCPushAgent;

import oms.mmc.app.MMCApplication;
import oms.mmc.clean.views.GoogleInterstitialAds;
import oms.mmc.fortunetelling.gm.treasury.push.LocalPushManager;
import oms.mmc.push.PublicPushAction;
import oms.mmc.push.PushController;
import oms.mmc.plug.widget.WidgetConfig;

/**
 * 应用入口：启动各个没有其他入口的部分。
 */
public class BaseApplication extends MMCApplication {

	private static BaseApplication sInstance;
	private GoogleInterstitialAds mFullScreenAds;

	public static BaseApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the start-up steps below, so code they run can already call getInstance; it
		// is null until onCreate runs.
		sInstance = this;
		WidgetConfig.getIntance(this).init();
		LocalPushManager.getInstance(this).start();
		PushController.putPushAction(PublicPushAction.class);
		MMCPushAgent agent = MMCPushAgent.getInstance();
		agent.setCustomerMsgHandler(new PushHandle());
		agent.registHandler(this);
		agent.registDevice(this, false);
	}

	/**
	 * 全屏广告：加载完成即显示，每次运行只显示一次（广告关闭后回到的界面不会再弹出）。
	 */
	public void showFullScreenAds() {
		// The null check means the ad is loaded at most once per process; later calls do nothing,
		// even if that load failed.
		if (mFullScreenAds == null) {
			mFullScreenAds = new GoogleInterstitialAds(this, new AdListener() {
				@Override
				public void onAdLoaded() {
					// Shown from the load callback, so it appears as soon as loading finishes.
					mFullScreenAds.show();
				}
			});
			mFullScreenAds.load();
		}
	}
}
