/*
 * Activity base that adds typed access to the application object, one version helper per activity
 * and a shortcut for analytics events.
 */
package oms.mmc.app;

import oms.mmc.app.core.BaseUIHelper;
import oms.mmc.app.fragment.BaseMMCFragmentActivity;
import oms.mmc.versionhelper.VersionHelper;

/**
 * 带统一顶栏、底栏与广告位的界面基类，经由 MMCUIController 组织界面。
 */
public class BaseMMCActivity extends BaseMMCFragmentActivity {

	private final VersionHelper mVersionHelper = new VersionHelper();

	public MMCApplication getMMCApplication() {
		// The cast throws ClassCastException if the app's application class is not an
		// MMCApplication.
		return (MMCApplication) getApplication();
	}

	public VersionHelper getVersionHelper() {
		return mVersionHelper;
	}

	/** 统计事件 */
	public void onEvent(String eventId, String label) {
		// A new helper is made on each call, with this activity as its context.
		new BaseUIHelper(this).onEvent(eventId, label);
	}
}
