/*
 * Stand-in for the Umeng push SDK (not served): enabling registers the device and calls back with a device token
 * made here (the real one comes from Umeng's servers); the device's tags are kept in memory. The message handlers
 * the app sets are held, but no server sends them anything; the other settings do nothing.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PushAgent {

	private static PushAgent instance;

	private final TagManager tagManager = new TagManager();
	private String registrationId = "";
	private boolean enabled;
	private UmengNotificationClickHandler notificationClickHandler;
	private UmengMessageHandler messageHandler;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void setMessageChannel(String channel) {
	}

	public boolean isRegistered() {
		return registrationId.length() > 0;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Registers the device, if needed, and answers on the main thread. */
	public void enable(final IUmengRegisterCallback callback) {
		enabled = true;
		if (!isRegistered()) {
			registrationId = UUID.randomUUID().toString().replace("-", "");
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) callback.onRegistered(registrationId);
			}
		});
	}

	public void disable() {
		enabled = false;
	}

	public String getRegistrationId() {
		return registrationId;
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	public void setResourcePackageName(String packageName) {
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		notificationClickHandler = handler;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setDebugMode(boolean debug) {
	}

	public void onAppStart() {
	}

	public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
	}

	public void setNotificaitonOnForeground(boolean show) {
	}

	public void setMuteDurationSeconds(int seconds) {
	}

	public void setMergeNotificaiton(boolean merge) {
	}

	/** The device's tags, each once. */
	public static class TagManager {

		private final Set<String> tags = new LinkedHashSet<String>();

		public synchronized List<String> list() {
			return new ArrayList<String>(tags);
		}

		public synchronized void reset() {
			tags.clear();
		}

		public synchronized void add(String... add) {
			tags.addAll(Arrays.asList(add));
		}
	}
}
