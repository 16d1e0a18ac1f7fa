/*
 * File-backed key-value cache in a folder under the app cache directory, with one shared instance
 * per folder. Each entry is one file named by the key's hash code, holding an 8-byte expiry time
 * in milliseconds followed by the value bytes; strings are stored as UTF-8 and bitmaps as PNG.
 * Reads drop entries whose time has passed, and write and read are synchronized on the instance.
 */
package oms.mmc.fortunetelling.gm.treasury.aCache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import oms.mmc.util.L;

/**
 * 应用缓存目录中的键值缓存，每项可带有效期（秒）。
 */
public class ACache {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static ACache sInstance;

	private final File mDir;

	private ACache(File dir) {
		mDir = dir;
		mDir.mkdirs();
	}

	public static synchronized ACache get(Context context) {
		File dir = new File(context.getCacheDir(), "ACache");
		// Replaced only when the cache folder path changes; otherwise the existing instance is
		// reused.
		if (sInstance == null || !sInstance.mDir.equals(dir)) {
			sInstance = new ACache(dir);
		}
		return sInstance;
	}

	public void put(String key, String value) {
		put(key, value, -1);
	}

	/** saveTime 秒后过期，负数为不过期；value 为 null 时删除该项 */
	public void put(String key, String value, int saveTime) {
		write(key, value == null ? null : value.getBytes(UTF8), saveTime);
	}

	public void put(String key, Bitmap value, int saveTime) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG ignores the quality value, so the stored bitmap is lossless.
		value.compress(Bitmap.CompressFormat.PNG, 100, out);
		write(key, out.toByteArray(), saveTime);
	}

	public String getAsString(String key) {
		byte[] data = read(key);
		return data == null ? null : new String(data, UTF8);
	}

	public Bitmap getAsBitmap(String key) {
		byte[] data = read(key);
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	private File file(String key) {
		return new File(mDir, String.valueOf(key.hashCode()));
	}

	private synchronized void write(String key, byte[] data, int saveTime) {
		File file = file(key);
		if (data == null) {
			file.delete();
			return;
		}
		// Negative means it never expires; otherwise 60 seconds saved at time T expires at T+60000
		// ms, and the 1000L keeps the multiplication in long.
		long expiry = saveTime < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + saveTime * 1000L;
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
			try {
				out.writeLong(expiry);
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			L.w(e.getMessage(), e);
		}
	}

	private synchronized byte[] read(String key) {
		File file = file(key);
		if (!file.exists()) {
			return null;
		}
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				// An entry whose time has passed is deleted on this read and reported as missing.
				if (in.readLong() < System.currentTimeMillis()) {
					file.delete();
					return null;
				}
				// The value length is the file length minus the 8-byte expiry header.
				byte[] data = new byte[(int) file.length() - 8];
				in.readFully(data);
				return data;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Read failures are logged and treated the same as a missing entry.
			L.w(e.getMessage(), e);
			return null;
		}
	}
}
