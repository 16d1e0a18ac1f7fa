/*
 * Stores one app's push state as a single JSON object in push.json under that app's files/push
 * directory, on external storage when it is mounted and in the data directory otherwise. The call
 * order is lock(), init() to load, the getters and setters, savePushData() to write, then
 * unlock(). close() only discards the in-memory object. The file lock on push.lock guards the JSON
 * between processes.
 */
package oms.mmc.push.data;

import android.os.Environment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Iterator;

/**
 * 一个应用的推送记录：待发的通知、上次取数据与推送的时间、推送过的标题。保存在该应用的存储目录里，读写前须 lock() 取得文件锁。
 */
public class PushData {

	private final String mPluginId;
	private final File mDir;
	private FileChannel mLockChannel;
	private FileLock mLock;
	private JSONObject mData = new JSONObject();

	public PushData(String pluginId) {
		mPluginId = pluginId;
		// The path is fixed here, so a later change in storage state does not move it.
		File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? new File(Environment.getExternalStorageDirectory(), "Android/data")
				: new File(Environment.getDataDirectory(), "data");
		mDir = new File(root, pluginId + "/files/push");
	}

	public String getPluginId() {
		return mPluginId;
	}

	/** 取得文件锁；其他进程持有时为 false */
	public boolean lock() {
		try {
			mDir.mkdirs();
			// The channel stays open while the lock is held; closing it in unlock also releases
			// the lock.
			mLockChannel = new RandomAccessFile(new File(mDir, "push.lock"), "rw").getChannel();
			// tryLock returns null instead of waiting when another process holds the lock, so
			// lock() fails at once.
			mLock = mLockChannel.tryLock();
		} catch (IOException e) {
			mLock = null;
		}
		return mLock != null;
	}

	public void unlock() {
		try {
			if (mLock != null) mLock.release();
			if (mLockChannel != null) mLockChannel.close();
		} catch (IOException e) {
			// the lock goes with the channel
		}
		// Cleared even after an IOException, so a later lock() starts fresh.
		mLock = null;
		mLockChannel = null;
	}

	/** 读入保存的记录 */
	public void init() throws IOException, JSONException {
		File file = new File(mDir, "push.json");
		// A missing file leaves the current object, which is empty on a new instance, so a first
		// use reads every field at its default.
		if (file.exists()) {
			byte[] data = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			try {
				in.read(data);
			} finally {
				in.close();
			}
			mData = new JSONObject(new String(data, "UTF-8"));
		}
	}

	public void savePushData() {
		try {
			// Overwrites the whole file on each save; a write error is only printed.
			FileOutputStream out = new FileOutputStream(new File(mDir, "push.json"));
			try {
				out.write(mData.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 本次的记录不再使用 */
	public void close() {
		// Later getters return their defaults until init() is called again.
		mData = new JSONObject();
	}

	private void put(String key, Object value) {
		try {
			// null becomes JSONObject.NULL, so the key stays present and string() reads it back as
			// null.
			mData.put(key, value == null ? JSONObject.NULL : value);
		} catch (JSONException e) {
			// put throws JSONException for bad values such as a non-finite number; it is turned
			// here into an unchecked error.
			throw new IllegalArgumentException(e);
		}
	}

	/** 保存的文本，未设或设为 null 时为 null */
	private String string(String key) {
		// isNull is true both for a missing key and for JSONObject.NULL, so an absent field and a
		// cleared field look the same.
		return mData.isNull(key) ? null : mData.optString(key);
	}

	public boolean isFirstUse() {
		return mData.optBoolean("firstUse", true);
	}

	public void setFirstUse(boolean firstUse) {
		put("firstUse", firstUse);
	}

	public long getLastNotificationTime() {
		return mData.optLong("lastNotificationTime");
	}

	public void setLastNotificationTime(long time) {
		put("lastNotificationTime", time);
	}

	public long getLastGetDataTime() {
		return mData.optLong("lastGetDataTime");
	}

	public void setLastGetDataTime(long time) {
		put("lastGetDataTime", time);
	}

	public long getSendTime() {
		return mData.optLong("sendTime");
	}

	public void setSendTime(long time) {
		put("sendTime", time);
	}

	public String getTitle() {
		return string("title");
	}

	public void setTitle(String title) {
		put("title", title);
	}

	public String getNotificationContent() {
		return string("content");
	}

	public void setNotificationContent(String content) {
		put("content", content);
	}

	public String getAction() {
		return string("action");
	}

	public void setAction(String action) {
		put("action", action);
	}

	public String getActionContent() {
		return string("actionContent");
	}

	public void setActionContent(String actionContent) {
		put("actionContent", actionContent);
	}

	/** 通知的 defaults：1 有提示音，0 无 */
	public int getSoundSort() {
		return mData.optInt("soundSort", 1);
	}

	public void setSoundSort(int soundSort) {
		put("soundSort", soundSort);
	}

	public int getPushId() {
		return mData.optInt("pushId", -1);
	}

	public void setPushId(int pushId) {
		put("pushId", pushId);
	}

	public void setLanguage(int language) {
		put("language", language);
	}

	private JSONObject pushedTitles() {
		// Created and stored on first access, so later changes made through the returned object
		// land in mData.
		JSONObject titles = mData.optJSONObject("pushedTitles");
		if (titles == null) {
			titles = new JSONObject();
			put("pushedTitles", titles);
		}
		return titles;
	}

	/** 当前标题是否推送过 */
	public boolean isPushedTitle() {
		// A null title never counts as pushed.
		return getTitle() != null && pushedTitles().has(getTitle());
	}

	/** 记下当前标题的推送时间 */
	public void addOrUpdatePushTitle() {
		try {
			// Titles are the keys, so pushing a title again overwrites its time instead of adding
			// a second entry.
			pushedTitles().put(getTitle(), System.currentTimeMillis());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** 只保留推送时间在 [from, to] 之内的标题记录 */
	public void deletePushedTitle(long from, long to) {
		JSONObject titles = pushedTitles();
		for (Iterator<String> keys = titles.keys(); keys.hasNext();) {
			long time = titles.optLong(keys.next());
			if (time < from || time > to) {
				// For example from=100 and to=200 keeps a title stamped 150 and drops those
				// stamped 50 or 250; a non-numeric value reads as 0.
				keys.remove();
			}
		}
	}
}
