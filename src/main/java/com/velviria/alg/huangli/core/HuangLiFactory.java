/*
 * Builds the daily almanac record HuangLi for a Gregorian date, and lists of them for a month grid
 * or a week. Each day is filled from two conversions. LunarCalendarConvert gives the lunar date
 * and the sexagenary numbers. The com.nlf.calendar Lunar of the same date gives the almanac texts,
 * which are either turned into indices into the fixed tables below or joined into strings. Options
 * switches each group of fields on, and a field whose group is off keeps its HuangLi default.
 */
package com.velviria.alg.huangli.core;

import com.nlf.calendar.LunarTime;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.ShouXingUtil;
import com.velviria.alg.huangli.MMCDateUtils;
import com.velviria.alg.lunar.Lunar;
import com.velviria.alg.lunar.LunarCalendarConvert;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 黄历数据工厂：由公历日期生成当日的黄历（HuangLi）。历法与择日数据交给 cn.6tail:lunar 计算，不读数据文件。
 */
public class HuangLiFactory {

	/** 值日星神（十二天神）的次序 */
	private static final List<String> TIAN_SHEN = Arrays.asList("青龙", "明堂", "天刑", "朱雀", "金匮", "天德", "白虎", "玉堂", "天牢", "玄武", "司命", "勾陈");
	/**
	 * Looked up with String.indexOf, as are XING_XIU and FANG_WEI, so every entry is one character
	 * and its position is the index stored in HuangLi. An unknown or longer text gives -1.
	 */
	private static final String JIAN_CHU = "建除满平定执破危成收开闭";
	private static final String XING_XIU = "角亢氐房心尾箕斗牛女虚危室壁奎娄胃昴毕觜参井鬼柳星张翼轸";
	private static final List<String> LIU_YAO = Arrays.asList("先胜", "友引", "先负", "佛灭", "大安", "赤口");
	/** 方位：后天八卦八方加中宫，与资源 almanac_fanwei 同序 */
	private static final String FANG_WEI = "坎艮震巽离坤兑乾中";
	/** 飞星九宫（上南下北）各格的方位 */
	private static final String GRID_GUA = "巽离坤震中兑艮坎乾";
	/**
	 * Lo Shu square with 5 in the middle, in the same cell order as GRID_GUA. getHuangliData
	 * shifts every number so that the day's star sits in the center.
	 */
	private static final int[][] LUO_SHU = { { 4, 9, 2 }, { 3, 5, 7 }, { 8, 1, 6 } };
	/** 煞方，与资源 almanac_chongsha_fanwei 同序 */
	private static final String SHA = "东南西北";
	/** 春、夏、秋、冬的麒麟日与凤凰日所值星宿 */
	private static final String QI_LIN = "井尾牛壁";
	private static final String FENG_HUANG = "危昴胃毕";
	private static final List<String> TAN_BING = Arrays.asList("壬寅", "壬午", "庚午", "甲寅", "乙卯", "己卯");
	private static final String YU_SHI_WU_QU = "馀事勿取";

	/**
	 * 值日星神：DATA_XINGSHEN[日支][星神] 为该星神所值的时支。青龙在子午日起申时、丑未日起戌时、寅申日起子时……，其余依次顺行。
	 */
	public static int[][] DATA_XINGSHEN = new int[12][12];

	static {
		for (int dayZhi = 0; dayZhi < 12; dayZhi++) {
			for (int shen = 0; shen < 12; shen++) {
				// Example: a 子 day (0) puts 青龙 (shen 0) at 8, which is 申; a 寅 day gives 12 % 12 =
				// 0, which is 子. The % 6 makes days six branches apart share one row.
				DATA_XINGSHEN[dayZhi][shen] = (8 + 2 * (dayZhi % 6) + shen) % 12;
			}
		}
	}

	public static Object sContext;

	private static volatile HuangLiFactory INSTANCE;

	private HuangLiFactory() {
	}

	public static HuangLiFactory getInstance(int languageCode) {
		return getInstance(languageCode, null);
	}

	/**
	 * 与 FeastFactory 一样是单例，release() 之后才重新创建。数据来自 cn.6tail:lunar，不读文件，callBack 不会被调用；文字不分语言。
	 */
	public static HuangLiFactory getInstance(int languageCode, IOCallBack callBack) {
		// Double-checked locking. INSTANCE is volatile so that another thread never sees a
		// half-built factory.
		if (INSTANCE == null) {
			synchronized (HuangLiFactory.class) {
				if (INSTANCE == null) {
					INSTANCE = new HuangLiFactory();
				}
			}
		}
		return INSTANCE;
	}

	public static void setAndroidContext(Object context) {
		sContext = context;
	}

	public void release() {
		// Only drops the shared reference. The next getInstance call builds a new factory, and
		// holders of the old one can keep using it.
		INSTANCE = null;
	}

	public HuangLi getHuangliData(Calendar calendar) {
		return getHuangliData(calendar, getDefaultOptions());
	}

	public HuangLi getHuangliData(Calendar calendar, Options options) {
		HuangLi h = new HuangLi();
		// The record keeps its own copy, so getDays can go on advancing the Calendar it passes in.
		h.solar = (Calendar) calendar.clone();
		h.solarYear = calendar.get(Calendar.YEAR);
		h.solarMonth = calendar.get(Calendar.MONTH);
		h.solarDay = calendar.get(Calendar.DAY_OF_MONTH);

		Lunar lunar = LunarCalendarConvert.solarToLundar(calendar);
		h.lunar = lunar;
		h.lunarYear = lunar.lunarYear;
		h.lunarMonth = lunar.lunarMonth;
		h.lunarDay = lunar.lunarDay;
		h.lunarTime = Lunar.getLunarTime(calendar.get(Calendar.HOUR_OF_DAY));
		h.cyclicalYear = lunar.cyclicalYear;
		h.cyclicalMonth = lunar.cyclicalMonth;
		h.cyclicalDay = lunar.cyclicalDay;
		h.cyclicalTime = lunar.cyclicalTime;
		h.isLeapMonth = lunar.isLeap;
		h.maxLunarDays = lunar.maxDays;

		h.week = calendar.get(Calendar.DAY_OF_WEEK);
		h.weekOfMonth = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		// True when no later day of the same weekday remains in the month. In a 31-day month, day
		// 25 gives 32 > 31, true, and day 24 gives 31 > 31, false.
		h.isLastWeek = h.solarDay + 7 > calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Any match in options.weekend sets the flag; an empty array leaves it unset.
		for (int day : options.weekend) {
			h.isWeekEnd |= day == h.week;
		}

		// 每个公历月含一个节（序号 2 * 月）和一个气（序号 2 * 月 + 1）
		h.jieInMonth = getJieQiCalendar(h.solarYear, 2 * h.solarMonth);
		h.qiInMonth = getJieQiCalendar(h.solarYear, 2 * h.solarMonth + 1);
		// The jie is tested first, so at most one of the two is set. If neither falls on this
		// date, jie, qi and jieqi are not assigned.
		if (MMCDateUtils.isSameDay(h.jieInMonth, calendar)) {
			h.jie = h.jieqi = 2 * h.solarMonth;
		} else if (MMCDateUtils.isSameDay(h.qiInMonth, calendar)) {
			h.qi = h.jieqi = 2 * h.solarMonth + 1;
		}

		// Built from the date alone, unlike solarToLundar, which also passes the time of day, so
		// these values describe the whole day.
		com.nlf.calendar.Lunar l = Solar.fromYmd(h.solarYear, h.solarMonth + 1, h.solarDay).getLunar();
		int dayZhi = Lunar.getDiZhiIndex(h.cyclicalDay);
		if (options.isFujiu) {
			if (l.getFu() != null) {
				h.fujiu = l.getFu().toFullString();
			} else if (l.getShuJiu() != null) {
				h.fujiu = l.getShuJiu().toFullString();
			}
			String[] hou = l.getHou().split(" ");
			// Expects the pentad text to be a solar term name, a space, then a word starting with
			// 初, 二 or 三. Example: 立春 (2) with 二 gives 2 * 3 + 1 = 7.
			h.wuhou = Arrays.asList(Lunar.DATA_JIEQI).indexOf(hou[0]) * 3 + "初二三".indexOf(hou[1].charAt(0));
			h.wuhouStr = l.getWuHou();
		}
		if (options.isYiji) {
			// Copied so that the remove below works on a list this method owns.
			List<String> yi = new ArrayList<String>(l.getDayYi(options.yijiSect));
			// The extra phrase is marked only when 馀事勿取 was present and something other than a
			// lone 无 remains. The phrase is removed from the list in every case.
			if (yi.remove(YU_SHI_WU_QU) && !yi.isEmpty() && !yi.equals(Arrays.asList("无"))) {
				h.yidataExt = YI_EXT.YUSHIWUQU;
			}
			// joinOr gives a YIJI value instead of text when the list is empty or only 无, so
			// yidata and jidata hold either a String or a YIJI.
			h.yidata = joinOr(yi, YIJI.ZHUSHIBUYI);
			h.jidata = joinOr(l.getDayJi(options.yijiSect), YIJI.ZHUSHIBUJI);
		}
		if (options.isJixiongshen) {
			h.jishen = join(l.getDayJiShen());
			h.xiongshen = join(l.getDayXiongSha());
			h.taishen = l.getDayPositionTai();
			// Season from the month branch: 寅卯辰 give 0, 巳午未 1, 申酉戌 2 and 亥子丑 3. Example: 亥 (11)
			// gives 21 % 12 / 3 = 3. Only the first character of the mansion name is compared.
			int season = (Lunar.getDiZhiIndex(h.cyclicalMonth) + 10) % 12 / 3;
			h.isQilin = l.getXiu().charAt(0) == QI_LIN.charAt(season);
			h.isFenghuang = l.getXiu().charAt(0) == FENG_HUANG.charAt(season);
			h.isTanbing = TAN_BING.contains(l.getDayInGanZhi());
		}
		if (options.isShichenxiongji) {
			h.shichenxiongji = new int[12];
			List<LunarTime> times = l.getTimes();
			for (int i = 0; i < 12; i++) {
				// Takes the first 12 entries of getTimes in the library's order, so that list
				// needs at least 12. 吉 gives 1 and any other text gives -1.
				h.shichenxiongji[i] = "吉".equals(times.get(i).getTianShenLuck()) ? 1 : -1;
			}
		}
		if (options.isXingshen) {
			h.xingshen = TIAN_SHEN.indexOf(l.getDayTianShen());
		}
		if (options.isJianchu) {
			h.jianchu = JIAN_CHU.indexOf(l.getZhiXing());
			h.xingxiu = XING_XIU.indexOf(l.getXiu());
		}
		if (options.isAnimals) {
			h.animal = dayZhi;
			// The clashing branch is six places on: 子 (0) clashes with 午 (6).
			h.animalzc = (dayZhi + 6) % 12;
			h.animalfw = SHA.indexOf(l.getDaySha());
			// 所冲干支之年出生者今年的虚岁
			int chong = LunarCalendarConvert.cyclical(Arrays.asList(Lunar.DATA_GAN).indexOf(l.getDayChongGan()), h.animalzc);
			// Example: a 甲辰 year (40) with a 甲子 clash (0) gives (40 - 0 + 60) % 60 + 1 = 41. The +
			// 60 keeps the difference non-negative.
			h.animalns = (h.cyclicalYear - chong + 60) % 60 + 1;
		}
		// Also built when only isFangwei is set, because the 生门 direction below is read from this
		// grid. In that case the grid is dropped afterwards.
		if (options.isFeixing || options.isFangwei) {
			h.feixing = new int[3][3];
			int center = l.getDayNineStar().getIndex() + 1;
			for (int r = 0; r < 3; r++) {
				for (int c = 0; c < 3; c++) {
					// Shifts every number by center - 5, wrapping within 1..9, so the middle 5
					// becomes center itself. Example: with center 3, the cell holding 4 becomes (4
					// + 3 - 6 + 9) % 9 + 1 = 2.
					h.feixing[r][c] = (LUO_SHU[r][c] + center - 6 + 9) % 9 + 1;
				}
			}
		}
		if (options.isFangwei) {
			h.xishenfw = FANG_WEI.indexOf(l.getDayPositionXi());
			h.guishenfw = FANG_WEI.indexOf(l.getDayPositionYangGui());
			h.yinguishenfw = FANG_WEI.indexOf(l.getDayPositionYinGui());
			h.caishenfw = FANG_WEI.indexOf(l.getDayPositionCai());
			// 生门本位在艮，随八白星飞到之宫
			for (int i = 0; i < 9; i++) {
				// i runs row by row, matching GRID_GUA. The grid holds each of 1..9 once, so
				// exactly one cell matches.
				if (h.feixing[i / 3][i % 3] == 8) {
					h.shengmenfw = FANG_WEI.indexOf(GRID_GUA.charAt(i));
				}
			}
			if (!options.isFeixing) {
				h.feixing = null;
			}
		}
		if (options.isLiuyao) {
			h.liuyao = LIU_YAO.indexOf(l.getLiuYao());
		}
		if (options.isJianlu) {
			// 互禄为日干之禄所在的地支；日支若为某干之禄则进禄
			String lu = l.getDayLu();
			// The first character of the library text is read as the branch. luJin is the day
			// branch only when the text contains 进禄, otherwise -1.
			h.luHu = Arrays.asList(Lunar.DATA_ZHI).indexOf(lu.substring(0, 1));
			h.luJin = lu.contains("进禄") ? dayZhi : -1;
		}
		if (options.isJinfujig) {
			// 金符九星（妖星、惑星……立早）随日九星依次值日
			h.jinfujing = l.getDayNineStar().getIndex();
		}
		return h;
	}

	/**
	 * 月历：本月之前补齐的天数、本月各日、本月之后补齐的天数，按 options.firstDayOfWeek 排列。
	 */
	public List<HuangLi> getMonthHuangliDatas(Calendar thatDayInMonth, Options options) {
		// Cloned so that the caller's Calendar is not moved by getDays.
		Calendar day = (Calendar) thatDayInMonth.clone();
		int before = MMCDateUtils.getIndexDayInWeekOfMonth(day, options.firstDayOfWeek);
		// Example: a 31-day month that starts on a Wednesday, with Sunday first, gives 3 + 31 + 1
		// = 35, five full weeks.
		int count = before + day.getActualMaximum(Calendar.DAY_OF_MONTH)
				+ MMCDateUtils.getLastDayInWeekOfMonth(day, options.firstDayOfWeek);
		day.set(Calendar.DAY_OF_MONTH, 1);
		// Steps back from the 1st to the first grid cell, which may lie in the previous month or
		// year.
		day.add(Calendar.DATE, -before);
		return getDays(day, count, options);
	}

	/**
	 * 包含该日的一周七天，从 options.firstDayOfWeek 开始。
	 */
	public List<HuangLi> getWeekHuangliDatas(Calendar thatDayInWeek, Options options) {
		Calendar day = (Calendar) thatDayInWeek.clone();
		// Goes back 0 to 6 days to the latest options.firstDayOfWeek. Example: a Friday (6) with
		// Monday (2) first moves back 4 days.
		day.add(Calendar.DATE, -((day.get(Calendar.DAY_OF_WEEK) - options.firstDayOfWeek + 7) % 7));
		return getDays(day, 7, options);
	}

	private List<HuangLi> getDays(Calendar first, int count, Options options) {
		List<HuangLi> list = new ArrayList<HuangLi>();
		for (int i = 0; i < count; i++) {
			// getHuangliData clones the Calendar, so advancing first afterwards does not change
			// entries already added.
			list.add(getHuangliData(first, options));
			first.add(Calendar.DATE, 1);
		}
		return list;
	}

	/**
	 * 某年第 index 个节气（0 小寒 … 23 冬至）的北京时间：太阳视黄经为 285° + 15° × index 的时刻。
	 */
	private static Calendar getJieQiCalendar(int year, int index) {
		// Angle in radians: one full turn per year since 2000, plus the term's longitude. Example:
		// index 0 gives 285°.
		double w = (year - 2000) * 2 * Math.PI + (285 + 15 * index) * Math.PI / 180;
		// saLonT gives Julian centuries from J2000, and multiplying by 36525 turns them into days.
		double t = ShouXingUtil.saLonT(w) * 36525;
		// Subtracts dtT and adds 8/24 day to reach the UTC+8 clock, then returns to an absolute
		// Julian day.
		Solar s = Solar.fromJulianDay(t - ShouXingUtil.dtT(t) + 8.0 / 24 + Solar.J2000);
		Calendar c = Calendar.getInstance();
		c.clear();
		// The UTC+8 wall-clock fields are set into a Calendar of the default time zone. Solar
		// months are 1-based, hence the - 1.
		c.set(s.getYear(), s.getMonth() - 1, s.getDay(), s.getHour(), s.getMinute(), s.getSecond());
		return c;
	}

	private static String join(List<String> items) {
		StringBuilder builder = new StringBuilder();
		for (String item : items) {
			if (builder.length() > 0) {
				// Items are separated by '#'; an empty list gives an empty string.
				builder.append('#');
			}
			builder.append(item);
		}
		return builder.toString();
	}

	private static Object joinOr(List<String> items, YIJI none) {
		return items.isEmpty() || items.equals(Arrays.asList("无")) ? none : join(items);
	}

	public static Options getDefaultOptions() {
		return new Options();
	}

	/**
	 * 打开全部选项；sect 为宜忌的流派（1 或 2，见 cn.6tail:lunar 的 getDayYi(int)）。
	 */
	public static Options getDefaultFullOptions(int sect) {
		Options options = new Options();
		options.yijiSect = sect;
		// Turns on every group flag, while firstDayOfWeek and weekend keep their defaults.
		options.isFujiu = options.isYiji = options.isJixiongshen = options.isShichenxiongji = true;
		options.isXingshen = options.isJianchu = options.isJianlu = options.isLiuyao = true;
		options.isJinfujig = options.isFeixing = options.isAnimals = options.isFangwei = true;
		return options;
	}

	/** 香港：只有星期日为周末 */
	public static Options getDefaultHKOptions() {
		Options options = new Options();
		options.weekend = new int[] { Calendar.SUNDAY };
		return options;
	}

	public interface IOCallBack {
		InputStream onObtainInputStream(String fileName);
	}

	/** 当日没有宜或忌时 yidata / jidata 所取的值，序号对应资源 alc_data_yiji_auto */
	public enum YIJI {
		ZHUSHIBUYI, ZHUSHIBUJI
	}

	/** 宜之后的附加语，序号对应资源 alc_data_yiji_ext */
	public enum YI_EXT {
		YUSHIWUQU
	}

	public static class Options {
		/** Calendar.SUNDAY … Calendar.SATURDAY */
		public int firstDayOfWeek = Calendar.SUNDAY;
		public int[] weekend = { Calendar.SATURDAY, Calendar.SUNDAY };
		public int yijiSect = 1;
		public boolean isFujiu;
		public boolean isYiji;
		public boolean isJixiongshen;
		public boolean isShichenxiongji;
		public boolean isXingshen;
		public boolean isJianchu;
		public boolean isJianlu;
		public boolean isLiuyao;
		public boolean isJinfujig;
		public boolean isFeixing;
		public boolean isAnimals;
		public boolean isFangwei;
	}
}
