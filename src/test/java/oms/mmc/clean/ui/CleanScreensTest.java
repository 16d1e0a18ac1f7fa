/*
 * Drives the cleaner's screens, its reminder service and its receiver under Robolectric, against
 * the MakerServer started before each test and a registered 32 GB volume. Each test builds an
 * activity or service, acts on views or receivers, then reads what the shadows recorded: started
 * activities and services, scheduled alarms, posted notifications and text drawn on a canvas. The
 * storage figures asserted below all follow from the block counts registered in storage().
 */
package oms.mmc.clean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import oms.mmc.clean.AppTestBase;
import oms.mmc.clean.R;
import oms.mmc.clean.receiver.NotificationReceiver;
import oms.mmc.clean.service.NotificationService;
import oms.mmc.clean.views.WaterWaveView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import stub.server.MakerServer;

public class CleanScreensTest extends AppTestBase {

	@Before
	public void storage() throws Exception {
		// MakerServer runs for every test here, and the test without the app list stops it itself;
		// with ShadowStatFs's 4096-byte blocks, 8×1024×1024 blocks make 32 GB and 2×1024×1024 free
		// blocks make 8 GB.
		MakerServer.start();
		// 32 GB, 8 GB of it free
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8 * 1024 * 1024, 2 * 1024 * 1024, 2 * 1024 * 1024);
	}

	/**
	 * Lays the view out at 400×400 and draws it on a real bitmap canvas, then joins every text the
	 * canvas shadow recorded, each followed by '|', so one string shows the drawn labels in order.
	 */
	private String drawnText(View view) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
		view.layout(0, 0, 400, 400);
		view.draw(canvas);
		ShadowCanvas shadow = shadowOf(canvas);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			text.append(shadow.getDrawnTextEvent(i).text).append('|');
		}
		return text.toString();
	}

	@Test
	public void launcherShowsStorageAndCleansTheCache() throws Exception {
		// Pins the local hour to 10 and brings the framework clock to real time before the screen
		// reads it.
		localHour(10);
		// 1536 bytes in the cache folder, which the clean button must delete and report as 1.5KB
		// (1536 / 1024 = 1.5).
		File junk = new File(app().getCacheDir(), "junk.tmp");
		try (FileOutputStream out = new FileOutputStream(junk)) {
			out.write(new byte[1536]);
		}
		RubbishCleanActivity launcher = Robolectric.buildActivity(RubbishCleanActivity.class).setup().get();
		// The wave view draws three texts, and 8.0GB and 32.0GB are the free and total sizes
		// registered in storage().
		assertEquals("剩余空间|8.0GB|共 32.0GB|", drawnText((WaterWaveView) launcher.findViewById(R.id.clean_wave)));
		// Setting up the launcher starts NotificationService; lastStartedService also drains the
		// started list.
		assertEquals(NotificationService.class.getName(), lastStartedService());

		// The file is checked right after the click without waiting, so the deletion must happen
		// during the click; the click also opens the success screen with the report as the
		// clean_info extra.
		launcher.findViewById(R.id.clean_btn).performClick();
		assertFalse(junk.exists());
		Intent success = shadowOf(launcher).getNextStartedActivity();
		assertEquals(CleanSuccessActivity.class.getName(), success.getComponent().getClassName());
		assertEquals("已清理 1.5KB 垃圾", success.getStringExtra("clean_info"));
	}

	@Test
	public void storageFiguresAndUnits() {
		// Per these assertions the size is divided by 1024 while it is 1024 or more: 512 stays in
		// bytes, 1023 MB is not promoted to GB, and 5×1024³ bytes prints 5.0GB.
		assertEquals("512.0B", figure(512));
		assertEquals("1.5KB", figure(1536));
		assertEquals("1023.0MB", figure(1023L * 1024 * 1024));
		assertEquals("5.0GB", figure(5L * 1024 * 1024 * 1024));
		// The total is the registered block count times the block size, 32 GB in bytes.
		assertEquals(32L * 1024 * 1024 * 1024, RubbishCleanActivity.getStorageInfo().total);
	}

	/**
	 * Prints the value and unit from getStorageSize with one decimal, the way the screens show
	 * them.
	 */
	private static String figure(long bytes) {
		return String.format("%.1f%s", RubbishCleanActivity.getStorageSize(bytes).value, RubbishCleanActivity.getStorageSize(bytes).suffix);
	}

	@Test
	public void successScreenShowsTheTextAndTheRecommendedApps() throws Exception {
		Intent intent = new Intent(app(), CleanSuccessActivity.class).putExtra("clean_info", "已清理 1.5KB 垃圾");
		CleanSuccessActivity success = Robolectric.buildActivity(CleanSuccessActivity.class, intent).setup().get();
		assertEquals("已清理 1.5KB 垃圾", ((TextView) success.findViewById(R.id.clean_info)).getText());
		ListView list = (ListView) success.findViewById(R.id.clean_success_lv);
		GridView grid = (GridView) success.findViewById(R.id.clean_success_gv);
		// The adapters are set once the app list arrives from the server on another thread, so the
		// test waits for the grid's adapter.
		waitFor(() -> grid.getAdapter() != null);
		// The first two apps fill the list and the next eight fill the grid, so list row 1 is app
		// 2 and grid cell 0 is app 3.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(8, grid.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("推荐应用2", ((TextView) row.findViewById(R.id.lv_item_title)).getText());
		// This click queues the Play page for app 2.
		row.findViewById(R.id.lv_item_btn_download).performClick();
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("推荐应用3", ((TextView) cell.findViewById(R.id.gv_item_title)).getText());

		// the button went to Play, and the full-screen ad showed on resume
		String started = "";
		// Drains every started activity, appending its class name or, when the intent has no
		// component, its data URI, so the check below doesn't depend on the order of the two
		// launches.
		for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null;) {
			started += next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
		}
		assertTrue(started, started.contains("market://details?id=" + MakerServer.appPackage(2)) && started.contains(AdActivity.class.getName()));
	}

	@Test
	public void successScreenWithoutTheAppList() throws Exception {
		// With the server down before the screen opens, the adapters are still set but empty,
		// which the wait below relies on.
		MakerServer.stop();
		CleanSuccessActivity success = Robolectric.buildActivity(CleanSuccessActivity.class, new Intent(app(), CleanSuccessActivity.class)).setup().get();
		GridView grid = (GridView) success.findViewById(R.id.clean_success_gv);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(0, ((ListView) success.findViewById(R.id.clean_success_lv)).getAdapter().getCount());
		assertEquals(0, grid.getAdapter().getCount());
	}

	@Test
	public void drawerCarouselAndItsPages() {
		ActivityController<RubbishCleanActivity> screen = Robolectric.buildActivity(RubbishCleanActivity.class).setup();
		RubbishCleanActivity launcher = screen.get();
		ViewPager images = (ViewPager) launcher.findViewById(R.id.vp_images);
		// Starts on page 0; each 4-second idle of the main looper advances the carousel one page,
		// and with two pages it wraps back to 0.
		assertEquals(0, images.getCurrentItem());
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(1, images.getCurrentItem());
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(0, images.getCurrentItem());

		View image = images.getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point make a tap on the first image, which opens the store
		// page of COMPANION.
		image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals("market://details?id=" + COMPANION, shadowOf(launcher).getNextStartedActivity().getDataString());

		launcher.findViewById(R.id.left_baoku).performClick();
		assertEquals(MyGmBaokuActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		launcher.findViewById(R.id.left_share).performClick();
		// The share button starts a chooser, and the share intent itself rides in EXTRA_INTENT.
		Intent share = shadowOf(launcher).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=oms.mmc.clean"));
		launcher.findViewById(R.id.left_comment).performClick();
		assertEquals("market://details?id=oms.mmc.clean", shadowOf(launcher).getNextStartedActivity().getDataString());
		launcher.findViewById(R.id.left_caiyun).performClick();
		assertEquals("http://m.company.example/Shop", shadowOf(launcher).getNextStartedActivity().getDataString());
		launcher.findViewById(R.id.left_suanming).performClick();
		Intent page = shadowOf(launcher).getNextStartedActivity();
		assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://m.company.example/Bazi/zonghe", page.getDataString());

		// the carousel stops with the screen
		screen.destroy();
		// A running carousel would have moved to page 1 after this idle, so page 0 shows that its
		// timer stopped with the activity.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(0, images.getCurrentItem());
	}

	@Test
	public void cleanReminderEveryThreeHours() {
		// Starting the service schedules the reminder alarm.
		Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = null;
		// Keeps the alarm whose PendingIntent targets NotificationReceiver and ignores any other
		// scheduled alarms.
		for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
			if (NotificationReceiver.class.getName().equals(shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName())) {
				alarm = scheduled;
			}
		}
		// Three hours is 10,800,000 ms; a minute of slack covers the time that passed since the
		// alarm was set.
		long inThreeHours = System.currentTimeMillis() + 3 * 60 * 60 * 1000;
		assertTrue(Math.abs(alarm.triggerAtTime - inThreeHours) < 60 * 1000);

		// Cleared so that lastStartedService sees only what the receiver starts.
		shadowOf(app()).clearStartedServices();
		new NotificationReceiver().onReceive(app(), shadowOf(alarm.operation).getSavedIntent());
		// The receiver posts notification id 2 with sound and vibration, whose tap opens the
		// launcher, and starts NotificationService again.
		Notification notice = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, notice.defaults);
		assertEquals(RubbishCleanActivity.class.getName(), shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(NotificationService.class.getName(), lastStartedService());
	}
}
