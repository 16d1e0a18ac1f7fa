/*
 * Loads icon bitmaps from URLs on a fixed pool of five threads and keeps them in a two-level
 * memory cache. An access-ordered map holds up to 40 bitmaps strongly; on overflow its least
 * recently used entry moves to a map of soft references the garbage collector may clear. The
 * public load methods check the cache first; on a miss they submit a runner that downloads and
 * decodes the image, stores it in the hard cache and, when a Context has been supplied, in ACache,
 * then posts an updater through the Handler. URLs that fail are blacklisted, and each load
 * restarts a 40-second timer that clears every cache and the blacklist.
 */
package oms.mmc.fortunetelling.gm.treasury.baoku;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import oms.mmc.fortunetelling.gm.treasury.aCache.ACache;
import oms.mmc.util.L;
import oms.mmc.util.Util;

public class ThumbnailLoader {
	private static final String TAG = "ThumbnailLoader";

	private static final int POOL_SIZE = 5;
	/**
	 * 40 * 1000 milliseconds, so the purge runs 40 seconds after the last load request.
	 */
	private static final int DELAY_BEFORE_PURGE = 40 * 1000;
	private static final int MAX_CACHE_CAPACITY = 40;

	// 默认图标
	private final int mDefaultResouseIcon;

	private ExecutorService mExecutor;
	private Handler purgeHandler;
	private Runnable purger;

	/**
	 * Synchronized because pool threads add failed URLs while the caller's thread reads the list.
	 */
	private List<String> mBlacklist;
	private LinkedHashMap<String, Bitmap> mHardBitmapCache;
	private ConcurrentHashMap<String, SoftReference<Bitmap>> mSoftBitmapCache;

	private boolean cancel;

	/**
	 * Only stops new downloads; cached bitmaps are still shown while paused.
	 */
	private boolean isPause;

	private Context context = null;

	public ThumbnailLoader(int defaultResId) {
		this.mDefaultResouseIcon = defaultResId;

		this.purger = new Runnable() {
			public void run() {
				L.d(TAG, "Purge Timer hit; Clearing Caches.");
				clearCaches();
			}
		};

		// new Handler() binds to the constructing thread's Looper, so the purge and the updaters
		// run on that thread, and the constructor needs a thread that has a Looper.
		this.purgeHandler = new Handler();
		this.mExecutor = Executors.newFixedThreadPool(POOL_SIZE);
		this.mBlacklist = Collections.synchronizedList(new ArrayList<String>());

		mSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(MAX_CACHE_CAPACITY / 2);
		// The final true selects access order, so lookups move an entry to the tail.
		// removeEldestEntry runs after each put; the put that makes 41 entries pushes the oldest
		// into the soft cache and drops it here.
		mHardBitmapCache = new LinkedHashMap<String, Bitmap>(MAX_CACHE_CAPACITY / 2, 0.75f, true) {
			private static final long serialVersionUID = 1347795807259717646L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
				if (size() > MAX_CACHE_CAPACITY) {
					mSoftBitmapCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
					return true;
				} else {
					return false;
				}
			}
		};
	}

	public void loadAppIcon(ImageView imageView, String url) {
		if (Util.isEmpty(url) || cancel || mBlacklist.contains(url)) {
			// The default icon is shown for empty, blacklisted or cancelled URLs and no download
			// is started.
			imageView.setImageResource(mDefaultResouseIcon);
			return;
		}

		resetPurgeTimer();
		Bitmap bitmap = getBitmapFromCache(url);

		// The URL is stored as the view's tag so the updater can tell whether the view has since
		// been given another URL.
		imageView.setTag(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		} else {
			imageView.setImageResource(mDefaultResouseIcon);
		}

		if (cancel || isPause) {
			return;
		}

		Thumbnail thumb = new Thumbnail(imageView, url);
		WeakReference<ThumbnailRunner> runnerReference = new WeakReference<ThumbnailRunner>(new ThumbnailRunner(thumb));
		mExecutor.submit(runnerReference.get());
	}

	/**
	 * Unlike the other load methods, this one checks neither cache, blacklist nor pause, and it
	 * replaces the context shared by all runners.
	 */
	public void loadAppIcon(final String url, Context context) {
		this.context = context;
		Icon icon = new Icon(url);
		WeakReference<IconRunner> runnerReference = new WeakReference<IconRunner>(new IconRunner(icon));
		mExecutor.submit(runnerReference.get());

	};

	/**
	 * Fills the caches without touching any view; the runner's updater skips a null view.
	 */
	public void loadAppIcon_cache(ImageView imageView, String url, Context context) {
		this.context = context;
		if (Util.isEmpty(url) || cancel || mBlacklist.contains(url)) {
			return;
		}

		resetPurgeTimer();
		Bitmap bitmap = getBitmapFromCache(url);

		if (bitmap != null) {
			return;
		}

		if (cancel || isPause) {
			return;
		}
		// No view is handed on, so the updater leaves the view's image alone.
		Thumbnail thumb = new Thumbnail(null, url);
		WeakReference<ThumbnailRunner> runnerReference = new WeakReference<ThumbnailRunner>(new ThumbnailRunner(thumb));
		mExecutor.submit(runnerReference.get());

	}

	public void pause() {
		isPause = true;
	}

	public void resume() {
		isPause = false;
	}

	public void stop() {
		cancel = true;
		if (!mExecutor.isShutdown()) {
			mExecutor.shutdown();
		}
		stopPurgeTimer();
		clearCaches();
	}

	public void stopPurgeTimer() {
		purgeHandler.removeCallbacks(purger);
	}

	private void resetPurgeTimer() {
		// Removing the pending purge first keeps at most one scheduled, so the delay counts from
		// the latest call.
		purgeHandler.removeCallbacks(purger);
		purgeHandler.postDelayed(purger, DELAY_BEFORE_PURGE);
	}

	public void clearCaches() {
		mSoftBitmapCache.clear();
		synchronized (mHardBitmapCache) {
			mHardBitmapCache.clear();
		}
		// Clearing the blacklist lets URLs that failed earlier be tried again.
		mBlacklist.clear();
	}

	private Bitmap getBitmapFromCache(String url) {
		synchronized (mHardBitmapCache) {
			Bitmap bitmap = mHardBitmapCache.get(url);
			if (bitmap != null) {
				// Removing and re-putting leaves the entry at the most recently used end, where
				// eviction reaches it last.
				mHardBitmapCache.remove(url);
				mHardBitmapCache.put(url, bitmap);
				return bitmap;
			}
		}

		// A soft-cache hit is returned without being moved back into the hard cache.
		SoftReference<Bitmap> softReference = mSoftBitmapCache.get(url);
		if (softReference != null) {
			Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				return bitmap;
			}
			// The bitmap was reclaimed, so the empty reference is dropped and the caller sees a
			// miss.
			mSoftBitmapCache.remove(url);
		}
		return null;
	}

	private class IconRunner implements Runnable {

		Bitmap cache_bitmap;
		ACache aCache;
		Icon thumb;
		int icon_position;

		IconRunner(Icon thumbnail) {
			this.thumb = thumbnail;
		}

		@Override
		public void run() {
			if (!cancel) {
				Bitmap bitmap = null;
				try {
					if (context != null) {
						// ACache is only used once a Context has been handed to a load method.
						aCache = ACache.get(context);
					}
					URL neturl = new URL(thumb.url);
					InputStream is = null;
					try {
						is = neturl.openConnection().getInputStream();
						BufferedInputStream bis = new BufferedInputStream(is);
						bitmap = BitmapFactory.decodeStream(bis);
					} finally {
						if (is != null) {
							is.close();
						}

					}

				} catch (IOException e) {
				}

				if (bitmap != null) {
					if (!cancel) {
						if (aCache != null) {
							cache_bitmap = aCache.getAsBitmap("icon" + thumb.url);
							if (cache_bitmap == null) {
								// Stored under "icon" plus the URL only when no entry exists; 3600
								// * 24 * 30 is 2,592,000, the seconds in 30 days.
								aCache.put("icon" + thumb.url, bitmap, 3600 * 24 * 30);
							}
						}
						synchronized (mHardBitmapCache) {
							mHardBitmapCache.put(thumb.url, bitmap);
						}
						// The updater is posted so that it runs on the Handler's thread rather
						// than on the pool thread.
						purgeHandler.post(new IconUpdater(bitmap, thumb));
						thumb = null;
					}
				} else {
					// A URL that failed to load or decode stays blacklisted until clearCaches
					// runs.
					if (!mBlacklist.contains(thumb.url)) {
						mBlacklist.add(thumb.url);
					}
				}
			}
		}

	}

	private class IconUpdater implements Runnable {

		private Bitmap bitmap;
		private Icon thumb;

		public IconUpdater(Bitmap bitmap, Icon thumbnail) {
			this.bitmap = bitmap;
			this.thumb = thumbnail;
		}

		public void run() {
		}
	}

	private class ThumbnailRunner implements Runnable {
		Bitmap cache_bitmap;
		ACache aCache;

		Thumbnail thumb;
		int icon_position;

		ThumbnailRunner(Thumbnail thumbnail) {
			this.thumb = thumbnail;
		}

		@Override
		public void run() {
			if (!cancel) {
				Bitmap bitmap = null;
				try {
					if (context != null) {
						aCache = ACache.get(context);
					}
					URL neturl = new URL(thumb.url);
					InputStream is = null;
					try {
						is = neturl.openConnection().getInputStream();
						BufferedInputStream bis = new BufferedInputStream(is);
						bitmap = BitmapFactory.decodeStream(bis);
					} finally {
						if (is != null) {
							is.close();
						}

					}

				} catch (IOException e) {
				}

				if (bitmap != null) {
					if (!cancel) {
						if (aCache != null) {
							cache_bitmap = aCache.getAsBitmap("icon" + thumb.url);
							if (cache_bitmap == null) {
								// Thumbnails get 3600 * 24 * 7 = 604,800, the seconds in 7 days, a
								// quarter of the lifetime IconRunner uses.
								aCache.put("icon" + thumb.url, bitmap, 3600 * 24 * 7);
							}
						}
						synchronized (mHardBitmapCache) {
							mHardBitmapCache.put(thumb.url, bitmap);
						}
						// The view is only touched from the Handler's thread, inside the posted
						// updater.
						purgeHandler.post(new ThumbnailUpdater(bitmap, thumb));
						thumb = null;
					}
				} else {
					if (!mBlacklist.contains(thumb.url)) {
						mBlacklist.add(thumb.url);
					}
				}
			}
		}
	}

	private class ThumbnailUpdater implements Runnable {
		private Bitmap bitmap;
		private Thumbnail thumb;

		public ThumbnailUpdater(Bitmap bitmap, Thumbnail thumbnail) {
			this.bitmap = bitmap;
			this.thumb = thumbnail;
		}

		public void run() {
			// A null view comes from loadAppIcon_cache, which only fills the caches.
			if (this.thumb.imageView != null) {
				String str = (String) this.thumb.imageView.getTag();
				// Falls back to the default icon when the loader was cancelled. A view whose tag now
				// names another URL is left to that URL's load.
				if ((this.bitmap != null) && (!cancel) && (this.thumb.url.equals(str))) {
					this.thumb.imageView.setImageBitmap(this.bitmap);
				} else if (this.thumb.url.equals(str)) {
					this.thumb.imageView.setImageResource(mDefaultResouseIcon);
				}
			}
		}
	}

	/**
	 * Pairs the view that asked for an image with the URL it asked for, so the updater can compare
	 * it with the view's current tag.
	 */
	private class Thumbnail {
		public ImageView imageView;
		public String url;

		public Thumbnail(ImageView imageView, String url) {
			this.imageView = imageView;
			this.url = url;
		}
	}

	private class Icon {
		public String url;

		public Icon(String url) {
			this.url = url;
		}
	}

}
