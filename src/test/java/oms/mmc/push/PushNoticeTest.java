/*
 * Checks the notice flow: RemindReceiver schedules a repeating alarm, and the alarm's intent leads
 * to a service that fetches a notice from the local MakerServer and posts it as notification 181.
 * The notice is expected to wait for its send time, and a run must end and release the PushData
 * lock even when the notice lacks fields. PushData is expected to remember a pushed title for a
 * time window, and MMCPushUitRecever to reschedule no more than every two hours. The server is
 * started and the clock set to 14:00 before each test.
 */
package oms.mmc.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;


import oms.mmc.R;
import oms.mmc.clean.AppTestBase;
import oms.mmc.push.data.PushData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import stub.server.MakerServer;

public class PushNoticeTest extends AppTestBase {

	@Before
	public void server() throws Exception {
		MakerServer.start();
		// the notice window is the day: 10:00 to 22:00
		localHour(14);
	}

	private NotificationManager notifications() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Returns the first scheduled alarm whose PendingIntent names RemindReceiver's class, or null
	 * when none does.
	 */
	private ShadowAlarmManager.ScheduledAlarm remindAlarm() {
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			Intent target = shadowOf(alarm.operation).getSavedIntent();
			if (target.getComponent() != null && RemindReceiver.class.getName().equals(target.getComponent().getClassName())) {
				return alarm;
			}
		}
		return null;
	}

	/**
	 * sendtime goes to the server in seconds, so millis are divided by 1000: 1,700,000,000,000 ms
	 * becomes 1,700,000,000.
	 */
	private void putNotice(long sendTime) {
		MakerServer.putNotice(app().getPackageName(), "{\"packageName\":\"com.example.promoted\",\"versionCode\":3,\"title\":\"今日宜忌\","
				+ "\"alert\":\"点击查看今天的黄历\",\"action\":\"2\",\"actioncontent\":\"http://m.company.example/Shop\",\"sound\":\"1\",\"id\":7,"
				+ "\"sendtime\":" + sendTime / 1000 + "}");
	}

	/** Runs the service start RemindReceiver asked for, until its adapter finishes. */
	private void runRemind(Intent start) throws InterruptedException {
		SystemUpdateService service = Robolectric.buildService(SystemUpdateService.class, start).create().startCommand(0, 1).get();
		// The service is polled until it stops itself because its work completes after
		// startCommand returns.
		waitFor(() -> shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void alarmFetchesAndPostsTheNotice() throws Exception {
		// A send time one hour in the past makes the notice due.
		putNotice(System.currentTimeMillis() - 3600 * 1000);
		new RemindReceiver().onReceive(app(), new Intent("android.intent.action.TIME_SET"));
		ShadowAlarmManager.ScheduledAlarm alarm = remindAlarm();
		// The first run is expected about half an hour ahead, within a minute, and then about
		// hourly, within three minutes.
		assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - AlarmManager.INTERVAL_HALF_HOUR) < 60 * 1000);
		assertTrue(Math.abs(alarm.interval - AlarmManager.INTERVAL_HOUR) <= 3 * 60 * 1000);

		shadowOf(app()).clearStartedServices();
		// The alarm's saved intent goes back into RemindReceiver, which is expected to start the
		// service named below.
		new RemindReceiver().onReceive(app(), shadowOf(alarm.operation).getSavedIntent());
		assertEquals("oms.mmc.pay.service.SaveOrderService", shadowOf(app()).getNextStartedService().getComponent().getClassName());
		runRemind(shadowOf(app()).getNextStartedService());

		assertTrue(MakerServer.isRegistered(app().getPackageName()));
		// The notice is expected under the fixed notification id 181 whatever its own id.
		Notification notice = shadowOf(notifications()).getNotification(181);
		View content = notice.contentView.apply(app(), null);
		assertEquals("今日宜忌", ((TextView) content.findViewById(R.id.push_remindText1)).getText());
		assertEquals("点击查看今天的黄历", ((TextView) content.findViewById(R.id.push_remindText2)).getText());
		assertEquals(R.drawable.oms_mmc_push_icon, notice.icon);

		// the tap goes through PushRedirectAdapter to the notice's URL
		runRemind(shadowOf(notice.contentIntent).getSavedIntent());
		assertEquals("http://m.company.example/Shop", shadowOf(app()).getNextStartedActivity().getDataString());
	}

	@Test
	public void aNoticeWaitsForItsSendTime() throws Exception {
		// A send time one hour ahead; the run is expected to end without posting.
		putNotice(System.currentTimeMillis() + 3600 * 1000);
		Intent start = new Intent().putExtra("pushAdapter", "oms.mmc.push.adapter.PushAdapter");
		// The start intent is prepared directly, without going through the alarm.
		oms.mmc.push.adapter.RemindAdapter.setPostIntent(app(), start);
		runRemind(start);
		assertNull(shadowOf(notifications()).getNotification(181));
	}

	@Test
	public void aNoticeWithoutItsUrlStillEndsTheRunAndFreesTheLock() throws Exception {
		// This notice has no alert and no actioncontent.
		MakerServer.putNotice(app().getPackageName(), "{\"packageName\":\"com.example.promoted\",\"versionCode\":3,\"title\":\"今日宜忌\","
				+ "\"action\":\"2\",\"id\":8,\"sendtime\":" + (System.currentTimeMillis() / 1000 - 3600) + "}");
		Intent start = new Intent().putExtra("pushAdapter", "oms.mmc.push.adapter.PushAdapter");
		oms.mmc.push.adapter.RemindAdapter.setPostIntent(app(), start);
		runRemind(start);
		PushData data = new PushData(app().getPackageName());
		// Taking the lock succeeds only if the run released it; it is released again so the lock
		// is not left held.
		assertTrue(data.lock());
		data.unlock();
	}

	@Test
	public void aTitleIsPushedOnceADay() throws Exception {
		PushData data = new PushData("com.example.plugin");
		assertTrue(data.lock());
		data.setTitle("今日宜忌");
		assertFalse(data.isPushedTitle());
		data.addOrUpdatePushTitle();
		long now = System.currentTimeMillis();
		// A title stamped now is expected to stay after a window that contains now and to be gone
		// after one that starts a second later.
		data.deletePushedTitle(now - 24 * 3600 * 1000, now + 12 * 3600 * 1000);
		assertTrue(data.isPushedTitle());
		data.deletePushedTitle(now + 1000, now + 2000);
		assertFalse(data.isPushedTitle());
		data.unlock();
	}

	@Test
	public void uitReschedulesAtMostEveryTwoHoursAndIsOpenZeroCancels() {
		Intent tick = new Intent("com.velviria.action.ACTION_UPDATE_IN_TIMES");
		new MMCPushUitRecever().onReceive(app(), tick);
		assertNotNull(remindAlarm());
		long first = PreferenceManager.getDefaultSharedPreferences(app()).getLong("mmc_sdk_uit_receiver_last_time", 0);
		// FLAG_PUSH_CLOSE under isOpen is expected to cancel the remind alarm.
		RemindReceiver.remind(app(), new Intent().putExtra("isOpen", RemindReceiver.FLAG_PUSH_CLOSE));
		assertNull(remindAlarm());

		// A second tick this soon is expected to leave the alarm unset and the stored last time
		// unchanged.
		new MMCPushUitRecever().onReceive(app(), tick);
		assertNull(remindAlarm());
		assertEquals(first, PreferenceManager.getDefaultSharedPreferences(app()).getLong("mmc_sdk_uit_receiver_last_time", 0));
	}
}
