/*
 * Subclass of Android's HandlerThread that only passes the thread name on.
 */
package oms.mmc.fortunetelling.gm.treasury.baoku;

/**
 * 宝库的后台线程（带 Looper）
 */
public class HandlerThread extends android.os.HandlerThread {

	public HandlerThread(String name) {
		super(name);
	}
}
