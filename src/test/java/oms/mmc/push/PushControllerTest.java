/*
 * Checks how PushMessageReceiver routes messages by type to registered PushAction subclasses. A
 * show intent is expected to post a notification under the message id, and the tap intent saved in
 * that notification is fed back into the receiver. Repeated messages are expected to be acted on
 * once, messages of an unregistered type are dropped, and type 0 opens the app. A subclass
 * handling type 7 is registered before each test, and its callbacks are recorded in a shared list.
 */
package oms.mmc.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.clean.AppTestBase;

import org.junit.Before;
import org.junit.Test;

public class PushControllerTest extends AppTestBase {

	/** A typed message handler, as an app registers one. */
	public static class NewsAction extends PushAction {
		/**
		 * Static because the controller is handed the class, not an instance, so any instance it
		 * makes records into the same list; cleared before each test.
		 */
		static final List<String> calls = new ArrayList<String>();

		@Override
		public int getPushType() {
			// Matches the type 7 the tests put into their messages; 9 is left unregistered.
			return 7;
		}

		@Override
		public void onNotifactionClickAction(Context context, long msgId, int notId, String content) {
			calls.add("click " + msgId + " " + content);
		}

		@Override
		public void onExecuteAction(Context context, String content) {
			calls.add("execute " + content);
		}
	}

	@Before
	public void register() {
		NewsAction.calls.clear();
		PushController.putPushAction(NewsAction.class);
	}

	private Intent message(String action, long msgId, int type) {
		// Builds the message a push would deliver; its content is "news-" plus the id, so the
		// recorded calls show which message arrived.
		return new Intent(action).putExtra(PushMessageReceiver.EXTRA_MSG_ID, msgId).putExtra(PushMessageReceiver.EXTRA_TYPE, type)
				.putExtra(PushMessageReceiver.EXTRA_TITLE, "新闻").putExtra(PushMessageReceiver.EXTRA_TEXT, "今日黄历")
				.putExtra(PushMessageReceiver.EXTRA_CONTENT, "news-" + msgId);
	}

	private Notification notification(int id) {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	@Test
	public void typedMessagesAreShownClickedAndExecutedOnce() {
		new PushMessageReceiver().onReceive(app(), message(PushMessageReceiver.ACTION_SHOW, 100, 7));
		// The notification is expected under the message id itself, 100.
		Notification shown = notification(100);
		// the tap reaches the message's own type
		new PushMessageReceiver().onReceive(app(), shadowOf(shown.contentIntent).getSavedIntent());
		assertEquals("[click 100 news-100]", NewsAction.calls.toString());

		// the marker file lets a message through once
		((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		new PushMessageReceiver().onReceive(app(), message(PushMessageReceiver.ACTION_SHOW, 100, 7));
		assertNull(notification(100));
		new PushMessageReceiver().onReceive(app(), message(PushMessageReceiver.ACTION_EXECUTE, 200, 7));
		// The second execute of message 200 is expected to add nothing to the recorded calls.
		new PushMessageReceiver().onReceive(app(), message(PushMessageReceiver.ACTION_EXECUTE, 200, 7));
		assertEquals("[click 100 news-100, execute news-200]", NewsAction.calls.toString());

		// an unregistered type is dropped
		new PushMessageReceiver().onReceive(app(), message(PushMessageReceiver.ACTION_SHOW, 300, 9));
		assertNull(notification(300));
	}

	@Test
	public void publicMessagesOpenTheApp() {
		new PushMessageReceiver().onReceive(app(), message(PushMessageReceiver.ACTION_SHOW, 400, 0));
		Notification shown = notification(400);
		new PushMessageReceiver().onReceive(app(), shadowOf(shown.contentIntent).getSavedIntent());
		// Type 0 has no handler; its tap is expected to start an activity of this app.
		assertEquals(app().getPackageName(), shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
	}
}
