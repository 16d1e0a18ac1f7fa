/*
 * Checks the evening push of recommended apps. On a step broadcast, LocalPushReceiver starts
 * DownBaokuInfoService only in the evening and only while pushing is enabled. The service picks
 * the first listed app that is not installed, stores a task name in the "settings" preferences and
 * posts notification 1. Tapping that notification runs goGmService, which opens the store page,
 * and a second step on the same evening starts nothing.
 */
package oms.mmc.fortunetelling.gm.treasury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import oms.mmc.clean.AppTestBase;
import oms.mmc.fortunetelling.gm.treasury.receiver.AbsNoticeReceiver;
import oms.mmc.fortunetelling.gm.treasury.receiver.LocalPushReceiver;
import oms.mmc.fortunetelling.gm.treasury.service.DownBaokuInfoService;
import oms.mmc.fortunetelling.gm.treasury.service.goGmService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.server.MakerServer;

public class LocalPushTest extends AppTestBase {

	@Before
	public void server() throws Exception {
		MakerServer.start();
	}

	/**
	 * Returns the service the receiver started for one step, or null when it started none;
	 * clearing first keeps earlier starts out of the result.
	 */
	private Intent notice() {
		shadowOf(app()).clearStartedServices();
		new LocalPushReceiver().onReceive(app(), new Intent(AbsNoticeReceiver.ACTION_NOTICE_STEP));
		return shadowOf(app()).getNextStartedService();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void eveningNoticeOfTheNextAppNotInstalled() throws Exception {
		localHour(21);
		// App 1 is installed, so app 2 is the next one not installed.
		install(MakerServer.appPackage(1));
		Intent download = notice();
		assertEquals(DownBaokuInfoService.class.getName(), download.getComponent().getClassName());
		Robolectric.buildService(DownBaokuInfoService.class, download).create();
		// The service downloads on another thread, and the task name appears once it has chosen an
		// app; the 3-second idle then runs the main-looper posts that build the notification.
		waitFor(() -> app().getSharedPreferences("settings", 0).getString("taskname", null) != null);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

		Notification notice = shadowOf(notifications()).getNotification(1);
		// Inflates the RemoteViews to read the title as it is shown.
		TextView title = (TextView) notice.contentView.apply(app(), null).findViewById(R.id.baoku_localpush_notify_title);
		assertEquals("推荐应用2", title.getText());

		// the tap opens the app's store page
		Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
		Robolectric.buildService(goGmService.class, tap).create().startCommand(0, 1);
		Intent store = shadowOf(app()).getNextStartedActivity();
		assertEquals("market://details?id=" + MakerServer.appPackage(2), store.getDataString());
		assertEquals("com.android.vending", store.getPackage());
		// The tap opens exactly one activity.
		assertNull(shadowOf(app()).getNextStartedActivity());

		// already pushed this evening
		assertNull(notice());
	}

	@Test
	public void nothingOutsideTheEveningOrWhenDisabled() {
		localHour(10);
		// At 10 o'clock nothing starts; at 21 something would, so the null after setEnable(false)
		// comes from the switch.
		assertNull(notice());
		localHour(21);
		oms.mmc.fortunetelling.gm.treasury.push.LocalPushManager.getInstance(app()).setEnable(false);
		assertNull(notice());
	}

	@Test
	public void goGmOpensTheList() {
		// The broadcast is sent from the application, so the activity the receiver starts needs
		// FLAG_ACTIVITY_NEW_TASK outside an activity context; idle() delivers the broadcast.
		app().sendBroadcast(new Intent("oms.mmc.fortunetelling.gm.treasury.ACTION_GO_GM"));
		idle();
		Intent list = shadowOf(app()).getNextStartedActivity();
		assertEquals(BaoKuActivity.class.getName(), list.getComponent().getClassName());
		assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The receiver also shows the oms_mmc_netword_close_text string as a toast.
		assertEquals(app().getString(R.string.oms_mmc_netword_close_text), ShadowToast.getTextOfLatestToast());
	}
}
