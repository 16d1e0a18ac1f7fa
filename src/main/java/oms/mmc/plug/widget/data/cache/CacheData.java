/*
 * Keeps recently used almanac data in memory, keyed by a tag letter plus a Calendar's year,
 * zero-based month and day. Lists of days for a month or week go into one LRU cache and single-day
 * entries into another; the tag keeps month, week, day and item entries apart even where they
 * share a map. One process-wide instance is created lazily by getInstance.
 */
package oms.mmc.plug.widget.data.cache;

import android.support.v4.util.LruCache;

import com.velviria.core.log.LG;

import java.util.Calendar;
import java.util.List;

import oms.mmc.plug.widget.data.AlmanacData;

/**
 * 缓存数据,注意[防止内存泄漏]
 */
public class CacheData {


    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile CacheData sCacheData;
    /**
     * LruCache's default size counts entries, so this holds up to 4096 lists shared by month and
     * week keys, dropping the least recently used first.
     */
    private LruCache<String, List<AlmanacData>> mListCachedMap = new LruCache<String, List<AlmanacData>>(2 * 2048); //缓存集合
    private LruCache<String, AlmanacData> mItemCachedMap = new LruCache<String, AlmanacData>(2048); //缓存项目

    private CacheData() {
    }


    public static CacheData getInstance() {

        if (sCacheData == null) {
            synchronized (CacheData.class) {
                if (sCacheData == null) {
                    sCacheData = new CacheData();
                }
            }
        }

        return sCacheData;
    }

    private static final String TAG_MONTH = "m";

    //cached month
    public List<AlmanacData> getCachedMonthDatas(Calendar calendar) {
        // The date is copied and moved to the first of its month, so 3 May and 17 May both read
        // the entry for 1 May; fields are recomputed in the default time zone.
        Calendar cacheCalendar = Calendar.getInstance();
        cacheCalendar.clear();
        cacheCalendar.setTimeInMillis(calendar.getTimeInMillis());
        cacheCalendar.set(Calendar.DAY_OF_MONTH, 1);

        String key = makeKey(TAG_MONTH, cacheCalendar);
        List<AlmanacData> datas = mListCachedMap.get(key);
        if (datas != null) {
            LG.d("[cache] has cached month data, key: " + key);
        }
        return mListCachedMap.get(key);
    }

    /**
     * Normalised the same way as the getter, so a put with any day of a month is found by a get
     * with any other day of it.
     */
    public void putCachedMonthDatas(Calendar calendar, List<AlmanacData> datas) {
        Calendar cacheCalendar = Calendar.getInstance();
        cacheCalendar.clear();
        cacheCalendar.setTimeInMillis(calendar.getTimeInMillis());
        cacheCalendar.set(Calendar.DAY_OF_MONTH, 1);

        String key = makeKey(TAG_MONTH, cacheCalendar);
        LG.d("[cache] cache month data, key: " + key);
        mListCachedMap.put(key, datas);
    }

    private static final String TAG_WEEK = "w";

    //cached week
    public List<AlmanacData> getCachedWeekDatas(Calendar calendar) {
        // No normalisation here: the key uses the exact day passed, so put and get must use the
        // same day of the week to match.
        String key = makeKey(TAG_WEEK, calendar);
        List<AlmanacData> datas = mListCachedMap.get(key);
        if (datas != null) {
            LG.d("[cache] has cached week data, key: " + key);
        }
        return datas;
    }

    public void putCachedWeekDatas(Calendar calendar, List<AlmanacData> datas) {
        String key = makeKey(TAG_WEEK, calendar);
        LG.d("[cache] cache week data, key: " + key);
        mListCachedMap.put(key, datas);
    }

    private static final String TAG_DAY = "d";

    //cache day data
    public AlmanacData getCachedDayData(Calendar calendar) {
        String key = makeKey(TAG_DAY, calendar);
        AlmanacData data = mItemCachedMap.get(key);
        if (data != null) {
            LG.d("[cache] has cached day data, key: " + key);
        }
        return data;
    }

    public void putCachedDayDatas(Calendar calendar, AlmanacData data) {
        String key = makeKey(TAG_DAY, calendar);
        LG.d("[cache] cache day data, key: " + key);
        mItemCachedMap.put(key, data);
    }

    private static final String TAG_ITEM = "i";

    //cache item data
    public AlmanacData getCachedItemData(Calendar calendar) {
        String key = makeKey(TAG_ITEM, calendar);
        AlmanacData data = mItemCachedMap.get(key);
        if (data != null) {
            LG.d("[cache] has cached item data, key: " + key);
        }
        return data;
    }

    public void putCachedItemDatas(Calendar calendar, AlmanacData data) {
        String key = makeKey(TAG_ITEM, calendar);
        LG.d("[cache] cache item data, key: " + key);
        mItemCachedMap.put(key, data);
    }

    /**
     * 清除缓存数据
     */
    public void clearCachedDatas() {
        // Empties both caches, whatever the tag.
        mListCachedMap.evictAll();
        mItemCachedMap.evictAll();
    }


    /**
     * MONTH is zero-based. For example, 5 March 2020 with tag "d" gives "d_k_2020_2_5".
     */
    static String makeKey(String tag, Calendar calendar) {
        // Only year, month and day reach the key, so calendars on the same date but at different
        // times share one entry.
        String result = String.format(tag + "_k_%d_%d_%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return result;
    }


}
