/*
 * Turns the user's saved preferences into HuangLiFactory and FeastFactory options, then asks the
 * AlmanacDataFactory singleton for AlmanacData for a day, a month or a week. Day, item, month and
 * week results go through the shared CacheData singleton. A cached entry is returned as is, and
 * preferences are read only when an entry has to be built. The detail getters for yi/ji, shensha,
 * hour luck, xingxiu, xingyao and feixing build a fresh result on every call, each with its own
 * flags switched on. getMonthCalendar builds the month grid's dates from the week-start preference
 * alone, without the factory.
 */
package oms.mmc.plug.widget.data;

import android.content.Context;

import com.velviria.alg.huangli.MMCDateUtils;
import com.velviria.alg.huangli.core.HuangLiFactory;
import com.velviria.core.log.LG;
import com.velviria.feast.core.FeastFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.plug.widget.data.cache.CacheData;
import oms.mmc.plug.widget.pref.PreferenceUtils;

/**
 * 数据获取帮助类
 */
public class AlmanacHelper implements CommonData {
	private final static boolean DEBUG = true; 
	// 数据缓存管理类
	private static final CacheData mCacheData = CacheData.getInstance();
	
	/**
	 * All members are static; the private constructor keeps callers from creating instances.
	 */
	private AlmanacHelper() {}
	
	/**
	 * Every data getter goes through this, so the factory instance always comes from
	 * AlmanacDataFactory.getInstance with the given context.
	 */
	private static AlmanacDataFactory getFactory(Context context){
		return AlmanacDataFactory.getInstance(context);
	}

	/**
	 * 获取黄历相关的条件
	 * @param context
	 * @param options
	 * @return
	 */
	private static HuangLiFactory.Options getHuangliOptions(Context context, HuangLiFactory.Options options) {
		// The stored region code is mapped by Country.valueOf(int), so any code other than 0, 1 or
		// 2 falls back to CN.
		Settings.Country mCountry = Settings.Country.valueOf(PreferenceUtils.getRegion(context));
		// The options object passed in is changed in place and that same object is returned, so
		// each caller hands over its own defaults object.
		options.isFujiu = true;
		options.firstDayOfWeek = PreferenceUtils.getWeekHead(context); // 一周起始日期设置
		// Only the HK region replaces the weekend with the library's HK weekend; CN and TW keep
		// whatever weekend the passed options already hold.
		if (mCountry == Settings.Country.HK) {
			options.weekend = HuangLiFactory.getDefaultHKOptions().weekend;
		}
		return options;
	}
	
	/**
	 * 获取节假日的相关条件
	 * 
	 * @param context
	 * @return
	 */
	private static FeastFactory.Options getFeastOptions(Context context) {
		// Starts from the library defaults and overwrites the five festival switches from
		// preferences; any other default fields stay as the library set them.
		FeastFactory.Options mFeastOptions = FeastFactory.getDefaultOptions();
		// 设置信息
		boolean isDao = PreferenceUtils.getJrDaoJiao(context); // 道教节日
		boolean isFo = PreferenceUtils.getJrFojiao(context); // 佛教节日
		boolean isInterNational = PreferenceUtils.getJrInternational(context);
		boolean isTraditonal = PreferenceUtils.getJrTraditional(context);
		boolean isNative = PreferenceUtils.getJrNative(context);

		mFeastOptions.isDao = isDao;
		mFeastOptions.isFo = isFo;
		mFeastOptions.isInternational = isInterNational; // 国际节日
		mFeastOptions.isTraditional = isTraditonal; // 传统节日
		mFeastOptions.isNative = isNative; // 中国节日

		return mFeastOptions;
	}

	
	/**
	 * 释放不必要的数据对象
	 * 
	 * @param context
	 */
	public static void release(Context context) {
		// Delegates to the factory's release; nothing held in CacheData is touched here.
		AlmanacDataFactory dataFactory = getFactory(context);
		dataFactory.release(); // 释放
	}

	
	/**
	 * 获取当日的完整信息
	 * @param context 上下文
	 * @param calendar 日期
	 * @return 返回当日的信息
	 */
	public static AlmanacData getFullData(Context context, Calendar calendar) {
		// Defaults to storing a newly built entry in the day cache.
		return getFullData(context, calendar, true);
	}
	
	/**
	 * 获取当日的完整信息
	 * @param context 上下文
	 * @param calendar 日期
	 * @param loadCache 是否将新建的数据放入缓存
	 * @return 返回当日的信息
	 */
	public static AlmanacData getFullData(Context context, Calendar calendar, boolean loadCache) {
		// The day cache is always consulted first, even when loadCache is false; loadCache only
		// decides whether a newly built result is stored.
		AlmanacData cachedDayData = mCacheData.getCachedDayData(calendar);
		if (cachedDayData == null) { // 假如缓存不存在，则先创建数据
			AlmanacDataFactory dataFactory = getFactory(context);
			
			// 根据设置的不同，传入不同的值
			AlmanacDataFactory.HuangLiOptins hOptions = new AlmanacDataFactory.HuangLiOptins(getHuangliOptions(context, HuangLiFactory.getDefaultFullOptions(1)));
			hOptions.isJD = true;
			
			// 设置完整数据
			cachedDayData = dataFactory.getAlmanacData(calendar, hOptions, getFeastOptions(context));
			if (loadCache) {
				mCacheData.putCachedDayDatas(calendar, cachedDayData);
			}
		}
		return cachedDayData;
	}

	/**
	 * 获取条目的信息缓存
	 * @param context
	 * @param calendar
	 * @return
	 */
	public static AlmanacData getItemData(Context context, Calendar calendar) {
		// Item data uses a cache separate from getFullData and only the basic default options, so
		// the same date can have a lighter entry here and a full one there; a built entry is
		// always cached.
		AlmanacData cachedDayData = mCacheData.getCachedItemData(calendar);
		if (cachedDayData == null) { // 假如缓存不存在，则先创建数据
			AlmanacDataFactory dataFactory = getFactory(context);
			
			// 根据设置的不同，传入不同的值
			AlmanacDataFactory.HuangLiOptins hOptions = new AlmanacDataFactory.HuangLiOptins(getHuangliOptions(context, HuangLiFactory.getDefaultOptions()));
			
			// 设置完整数据
			cachedDayData = dataFactory.getAlmanacData(calendar, hOptions, getFeastOptions(context));
			mCacheData.putCachedItemDatas(calendar, cachedDayData);
		}
		return cachedDayData;
	}
	
	/**
	 * 获取月份数据
	 * @param context
	 * @param thatDayInMonth 这个月的某一天
	 * @param isCache  是否使用缓存
	 * @return
	 */
	public static List<AlmanacData> getMonthDatas(Context context, Calendar thatDayInMonth, boolean isCache) {
		List<AlmanacData> datas = mCacheData.getCachedMonthDatas(thatDayInMonth);
		// The cache is read before the flag is checked. Passing isCache false forces a rebuild
		// even when an entry exists, and the rebuilt list still replaces the cached one.
		if (datas == null || !isCache) { // 尝试从缓存中获取，如果有数据，就不创建
			long start = System.currentTimeMillis();
			AlmanacDataFactory dataFactory = getFactory(context);
			
			AlmanacDataFactory.HuangLiOptins hOptions = new AlmanacDataFactory.HuangLiOptins(getHuangliOptions(context, HuangLiFactory.getDefaultOptions()));
			
			// 设置完整数据
			datas = dataFactory.getMonthAlmanacDatas(thatDayInMonth, hOptions, getFeastOptions(context));
			mCacheData.putCachedMonthDatas(thatDayInMonth, datas);
			LG.d("[data] create month almanacdata cost: " + (System.currentTimeMillis() - start));
		}else {
			LG.i("[data] datas has cache....");
		}
		
		return datas;
	}

	/**
	 * 
	 * 获取本月要显示的日历
	 * @param context
	 * @param thatDayInMonth 这个月的某一天
	 * @return
	 */
	public static List<Calendar> getMonthCalendar(Context context, Calendar thatDayInMonth) {
		long start = System.currentTimeMillis();
		// Only firstDayOfWeek is used from these options; the region weekend applied along the way
		// plays no part in the grid.
		HuangLiFactory.Options hlOptions = getHuangliOptions(context, HuangLiFactory.getDefaultOptions());
		Calendar dayInWeek = Calendar.getInstance();
		
		// 每週的起始日期，默认为1，即日曆都是從周日開始。如果设置成Calendar.Monday，那么日曆从周一开始
		int firstDayInWeek = hlOptions.firstDayOfWeek;
		// Works on a copy, so the caller's calendar is left unchanged; the time of day is copied
		// too, so every grid entry carries it.
		dayInWeek.setTimeInMillis(thatDayInMonth.getTimeInMillis());
		dayInWeek.setFirstDayOfWeek(firstDayInWeek);
		int fillBeforCount = MMCDateUtils.getIndexDayInWeekOfMonth(dayInWeek, firstDayInWeek);  // 月初之前需要填充的天数
		int thisMonthDays = dayInWeek.getActualMaximum(Calendar.DAY_OF_MONTH);  //日歷顯示在日期格中該月的天數,即本月份的最大天数
		int fillAfterCount = MMCDateUtils.getLastDayInWeekOfMonth(dayInWeek, firstDayInWeek);  // 月末之后需要填充的天数
		
		// Example: if the month has 30 days and 3 leading and 2 trailing days are needed,
		// totalCount is 35, which is five full weeks.
		int totalCount = fillBeforCount + thisMonthDays + fillAfterCount;  //实际需要填充的日期的count
		dayInWeek.set(Calendar.DAY_OF_MONTH, 1); // 注意：此时dayInWeek变成了这个月的 1 号。这里必须设置1，而不能为thatDayInMonth的具体值
		// Stepping back fillBeforCount days from the 1st lands on the first cell of the grid; with
		// 3 leading days and the 1st on a Wednesday, the grid starts on the Sunday before.
		dayInWeek.add(Calendar.DATE, -fillBeforCount);
		List<Calendar> datas = new ArrayList<Calendar>();
		// The calendar just added is cloned before it is advanced, so every list entry is a
		// separate Calendar and later add calls never move dates already stored.
		for (int i = 0; i < totalCount; i++) { // 设置数据
			datas.add(dayInWeek);
			dayInWeek = (Calendar) dayInWeek.clone();
			dayInWeek.add(Calendar.DATE, 1);
		}
		LG.w("[data] create month calendar data cost " + (System.currentTimeMillis() - start));
		return datas;
	}
	
	
	/**
	 * 获取周期数据
	 * @param context
	 * @param thatDayInWeek
	 * @return
	 */
	public static List<AlmanacData> getWeekDatas(Context context, Calendar thatDayInWeek) {
		// The week cache has no bypass flag; an existing entry is always returned.
		List<AlmanacData> datas = mCacheData.getCachedWeekDatas(thatDayInWeek);
		if (datas == null) { // 尝试从缓存中获取，如果有数据，就不创建
			AlmanacDataFactory dataFactory = getFactory(context);
			
			// Week data uses the basic default options plus the user's region and week-start
			// settings.
			AlmanacDataFactory.HuangLiOptins hOptions = new AlmanacDataFactory.HuangLiOptins(getHuangliOptions(context, HuangLiFactory.getDefaultOptions()));
			
			// 设置完整数据
			datas = dataFactory.getWeekAlmanacDatas(thatDayInWeek, hOptions, getFeastOptions(context));
			mCacheData.putCachedWeekDatas(thatDayInWeek, datas);
		}
		
		return datas;
	}

	/**
	 * 宜忌
	 * @param context
	 * @param calendar
	 * @return
	 */
	public static AlmanacData getYiJiData(Context context, Calendar calendar) {
		// Built fresh on every call and never cached.
		AlmanacDataFactory dataFactory = getFactory(context);
		
		// 根据设置的不同，传入不同的值
		HuangLiFactory.Options options = HuangLiFactory.getDefaultOptions();
		options.isYiji = true;
		AlmanacDataFactory.HuangLiOptins hOptions = new AlmanacDataFactory.HuangLiOptins(getHuangliOptions(context, options));
		
		// The preference-based festival options from getFeastOptions are not used here; a new
		// FeastFactory.Options is passed instead.
		return dataFactory.getAlmanacData(calendar, hOptions, new FeastFactory.Options());
	}
	
	/**
	 * 吉凶神煞
	 * @param context
	 * @param calendar
	 * @return
	 */
	public static AlmanacData getShenShaData(Context context, Calendar calendar) {
		AlmanacDataFactory dataFactory = getFactory(context);
		
		// 根据设置的不同，传入不同的值
		HuangLiFactory.Options options = HuangLiFactory.getDefaultOptions();
		// Same pattern as getYiJiData, with only the jixiongshen flag switched on before the user
		// settings are applied.
		options.isJixiongshen = true;
		AlmanacDataFactory.HuangLiOptins hOptions = new AlmanacDataFactory.HuangLiOptins(getHuangliOptions(context, options));
		
		return dataFactory.getAlmanacData(calendar, hOptions, new FeastFactory.Options());
	}
	
	/**
	 * 时辰吉凶
	 * @param context
	 * @param calendar
	 * @return
	 */
	public static AlmanacData getShichenXiongji(Context context, Calendar calendar) {
		AlmanacDataFactory dataFactory = getFactory(context);
		// Unlike the other detail getters, these options never pass through getHuangliOptions, so
		// the user's region weekend and week-start settings are not applied; isJD is set as in
		// getFullData, and the feast options are the library defaults.
		HuangLiFactory.Options options = HuangLiFactory.getDefaultOptions();
		options.isShichenxiongji = true;
		AlmanacDataFactory.HuangLiOptins hOptions = new AlmanacDataFactory.HuangLiOptins(options);
		hOptions.isJD = true;
		return dataFactory.getAlmanacData(calendar, hOptions, FeastFactory.getDefaultOptions());
	}
	
	/**
	 * 获取星宿
	 * @param context
	 * @param calendar
	 * @return
	 */
	public static AlmanacData getXingxiuData(Context context, Calendar calendar) {
		AlmanacDataFactory dataFactory = getFactory(context);
		
		// 根据设置的不同，传入不同的值
		HuangLiFactory.Options options = HuangLiFactory.getDefaultOptions();
		options.isXingshen = true;
		options.isJianchu = true;
		AlmanacDataFactory.HuangLiOptins hOptions = new AlmanacDataFactory.HuangLiOptins(getHuangliOptions(context, options));
		
		return dataFactory.getAlmanacData(calendar, hOptions, new FeastFactory.Options());
	}
	
	/**
	 * 星耀
	 * 
	 * @param context
	 * @param calendar
	 * @return
	 */
	public static AlmanacData getXingyaoData(Context context, Calendar calendar) {
		AlmanacDataFactory dataFactory = getFactory(context);

		// 根据设置的不同，传入不同的值
		HuangLiFactory.Options options = HuangLiFactory.getDefaultOptions();
		// Four flags are switched on together, while getShenShaData switches on isJixiongshen
		// alone; all other flags keep their default values.
		options.isJixiongshen = true;
		options.isJianlu = true;
		options.isLiuyao = true;
		options.isJinfujig = true;
		AlmanacDataFactory.HuangLiOptins hOptions = new AlmanacDataFactory.HuangLiOptins(getHuangliOptions(context, options));

		return dataFactory.getAlmanacData(calendar, hOptions, new FeastFactory.Options());
	}
	
	/**
	 * 获取飞星
	 * @param context
	 * @param calendar
	 * @return
	 */
	public static AlmanacData getFeixingData(Context context, Calendar calendar) {
		AlmanacDataFactory dataFactory = getFactory(context);
		
		HuangLiFactory.Options options = HuangLiFactory.getDefaultOptions();
		// Only the feixing flag is switched on before the user settings are applied; like the
		// other detail getters, the result is built fresh on every call.
		options.isFeixing = true;
		AlmanacDataFactory.HuangLiOptins hOptions = new AlmanacDataFactory.HuangLiOptins(getHuangliOptions(context, options));
		
		return dataFactory.getAlmanacData(calendar, hOptions, new FeastFactory.Options());
	}
	
}
