/*
 * Loads fixed-width festival records from text files and, for one HuangLi day, returns the
 * festivals on it while setting that day's holiday flags. One shared instance reads the data once
 * in init. Solar, lunar and weekday records go into twelve per-month lists, solar-term records
 * into one list, and holiday records are kept whole. getFeast scans the relevant month list of
 * each calendar, filtered by Options, and builds each Feast through addFestivalFromString. It
 * computes Easter separately, applies holiday records last and sorts the result. release drops all
 * data so the next getInstance reloads it.
 */
package com.velviria.feast.core;

import com.velviria.alg.huangli.core.HuangLi;
import com.velviria.feast.data.Hook;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public class FeastFactory {

    /**
     * volatile makes the double-checked locking in getInstance work: another thread can never see
     * a reference to a partly built instance.
     */
    private static volatile FeastFactory INSTANCE;
    /**
     * Each array holds twelve lists, indexed by the month from characters 3-4 of each record minus
     * one.
     */
    private List<String> mDatasSolar[];
    private List<String> mDatasTerm;
    private List<String> mDatasLunar[];
    private List<String> mDatasWeek[];
    private List<String> mDatasHoliday;
    private int mLanguageCode = -1;
    private int mCountryCode = -1;
    /**
     * Always true, so log prints every matched record and every record rejected by year to
     * standard output.
     */
    private static final boolean DEBUG = true;

    private FeastFactory(int localCode, int countryCode){
        mLanguageCode = localCode;
        mCountryCode = countryCode;
        init();
    }

    /**
     * Only the first call's codes are used. Later calls return the existing instance whatever they
     * pass, until release clears it.
     */
    public static FeastFactory getInstance(int localCode, int countryCode){
        if (INSTANCE == null) {
            synchronized (FeastFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FeastFactory(localCode, countryCode);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Empties and nulls every list and the shared instance. The released object must not be
     * queried again, and the next getInstance loads the files anew.
     */
    public void release() {
        for (int i = 0; i < 12; i++) {
            mDatasSolar[i].clear();
            mDatasSolar[i] = null;
            mDatasLunar[i].clear();
            mDatasLunar[i] = null;
            mDatasWeek[i].clear();
            mDatasWeek[i] = null;
        }
        mDatasTerm.clear();
        mDatasTerm = null;
        mDatasHoliday.clear();
        mDatasHoliday = null;
        INSTANCE = null;
    }

    public void init() {
        mDatasSolar = (List<String>[]) new List[12];
        mDatasLunar = (List<String>[]) new List[12];
        mDatasWeek = (List<String>[]) new List[12];
        mDatasTerm = new ArrayList<String>();
        mDatasHoliday = new ArrayList<String>();

        for (int i = 0; i < 12; i++) {
		    mDatasSolar[i] = new ArrayList<String>();
		    mDatasLunar[i] = new ArrayList<String>();
		    mDatasWeek[i] = new ArrayList<String>();
		}

        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        // A language code of 2 or a country code of 3 selects fesival_33.txt. Otherwise the
        // country and language digits are joined, so country 0 with language 0 gives
        // fesival_00.txt.
        builder.append("fesival_");
        //处理国家和语言代码
        if (mLanguageCode == 2 || mCountryCode == 3) {
            builder.append(33);
        } else {
            builder.append(mCountryCode);
            builder.append(mLanguageCode);
        }
        builder.append(".txt");
        
        InputStream in = Hook.getInputStream(builder.toString());
        // No charset is passed to InputStreamReader, so both files are decoded with the platform
        // default charset.
        reader = new BufferedReader(new InputStreamReader(in));
        try {
			String line = null;
			while ((line = reader.readLine()) != null) {
			    // Every line needs at least ten characters. Character 9 is the date type. For
			    // types 0 to 2, characters 3-4 hold a month from 01 to 12 that picks the list.
			    // Type 3 goes to the term list, and any other type is dropped.
			    char type = line.charAt(9);
			    if (type == '0') {
			        String data1Str = line.substring(3, 5);
			        int data1 = Integer.parseInt(data1Str);
			        mDatasSolar[data1 - 1].add(line);
			    } else if (type == '1') {
			        String data1Str = line.substring(3, 5);
			        int data1 = Integer.parseInt(data1Str);
			        mDatasLunar[data1 - 1].add(line);
			    } else if (type == '2') {
			        String data1Str = line.substring(3, 5);
			        int data1 = Integer.parseInt(data1Str);
			        mDatasWeek[data1 - 1].add(line);
			    } else if (type == '3') {
			        mDatasTerm.add(line);
			    }
			}
			
			// Closed here because reader is reassigned below. The finally block closes only the
			// holiday reader, or the first reader if reading it failed.
			reader.close();
			
            builder = new StringBuilder();
            builder.append("holiday_");
            builder.append(mCountryCode);
            builder.append(".txt");
			// Holiday lines are stored unparsed; their layout is checked in setupHoliday.
			reader = new BufferedReader(new InputStreamReader(Hook.getInputStream(builder.toString())));
			while ((line = reader.readLine()) != null) {
			    mDatasHoliday.add(line);
			}
		} catch (IOException e) {
			// On an IOException the trace is printed and loading stops, keeping the lines read so
			// far.
			e.printStackTrace();
		} finally {
		    if (reader != null) {
		        try {reader.close();}catch (IOException e) {}
		    }
		}
    }

    private static void log(Object msg) {
        if (DEBUG) {
            System.out.println("[data] [feast] " + msg);
        }
    }

    /**
     * Record layout: characters 0-2 id, 3-4 month, 5-6 day or other key, 7 level, 8 festival type,
     * 9 date type, 10-13 first year, 14-17 last year, 18 onward the name. Each digit is parsed as
     * its character minus '0'.
     */
    private void addFestivalFromString(List<Feast> list, HuangLi h, String item) {
        int syear = (item.charAt(10) - '0') * 1000 + (item.charAt(11) - '0') * 100 + (item.charAt(12) - '0') * 10
                + item.charAt(13) - '0';
        int eyear = (item.charAt(14) - '0') * 1000 + (item.charAt(15) - '0') * 100 + (item.charAt(16) - '0') * 10
                + item.charAt(17) - '0';

        int year = h.solarYear;
        // Both ends are inclusive. For example, characters 10-17 of "19002100" accept every solar
        // year from 1900 to 2100.
        if (year >= syear && year <= eyear) {
            int id = (item.charAt(0) - '0') * 100 + (item.charAt(1) - '0') * 10 + item.charAt(2) - '0';
            int level = item.charAt(7) - '0';
            int festivalType = item.charAt(8) - '0';
            int dateType = item.charAt(9) - '0';
            String name = item.substring(18);
            Feast f = new Feast(id, level, festivalType, dateType, name);
            // A level-0 festival marks the day as a holiday. setupHoliday may still change this
            // afterwards.
            if (level == 0) {
                h.isHoliday = true;
            }
			log("feast= " + f);
			list.add(f);
		} else {
			log("年份不满足条件:" + year + "::" + item);
		}
	}

    /**
     * Works from years since 1900. For 2015: year=115, a=1, q=28, b=0, m=15, w=159%7=5,
     * d=25-15-5=5. d is positive, so the result is April 5. From here on, m is reused to hold the
     * month.
     */
    private int[] getFuHuoFeastlDate(int solarYear) {
        int year = solarYear - 1900;
        int a = year % 19;
        int q = year / 4;
        int b = (a * 7 + 1) / 19;
        int m = (a * 11 + 4 - b) % 29;
        int w = (year + q + 31 - m) % 7;
        int d = 25 - m - w;
        if (d == 0) {
            // 如果余数为零，表示在三月的最后一天是复活节的星期日。
            d = 31;
            m = 3;
        } else if (d < 0) {
            // 如果余数为负，表示复活节星期日发生在三月。
            d += 31;
            m = 3;
        } else {
            // 余数为正，复活节星期日发生在四月
            m = 4;
        }
        // Returns a one-based month, 3 or 4, followed by the day.
        return new int[]{m, d};
    }

    /**
     * Easter has no year-range check. It gets id 180 and level 3, or level 0 plus the holiday flag
     * when the country code is 1.
     */
    private void addFuHuoFeast(List<Feast> list, HuangLi h) {
        int level = 3;
        if (mCountryCode == 1) {
            level = 0;
            h.isHoliday = true;
        }
        String name = "复活节";
        Feast feast = new Feast(180, level, Feast.FESTIVAL_TYPE_INTERNATION, 0, name);
        list.add(feast);
    }

    /**
     * 放假和调休
     */
    private void setupHoliday(HuangLi h) {
        // Splits the year into four digit characters and pads the one-based month and the day to
        // two digits. For 2015, solarMonth 5 and day 20, the key is "20150620".
        int tmp = h.solarYear;
        char y3 = (char) (tmp % 10 + '0');
        tmp = tmp / 10;
        char y2 = (char) (tmp % 10 + '0');
        tmp = tmp / 10;
        char y1 = (char) (tmp % 10 + '0');
        char y0 = (char) (tmp / 10 + '0');
        int mth = h.solarMonth + 1;
        char mh = (char) (mth / 10 + '0');
        char ml = (char) (mth % 10 + '0');
        char dh = (char) (h.solarDay / 10 + '0');
        char dl = (char) (h.solarDay % 10 + '0');

        for (String item : mDatasHoliday) {
            if (item.length() < 9) {
                continue;
            }
            // A record matches when its first eight characters equal that key.
            if (item.charAt(0) == y0 && item.charAt(1) == y1 && item.charAt(2) == y2 && item.charAt(3) == y3
                    && item.charAt(4) == mh && item.charAt(5) == ml && item.charAt(6) == dh && item.charAt(7) == dl) {
                // Character 8 of '0' marks a public holiday. Any other value clears isHoliday and
                // sets isTiaoXiu. Only the first matching record is applied.
                if (item.charAt(8) == '0') {
                    h.isHoliday = true;
                    h.isPublicHoliday = true;
                } else {
                    h.isHoliday = false;
                    h.isTiaoXiu = true;
                }
                break;
            }
        }
    }

    /**
     * 
     * @param h 黄历
     * @param options 设置
     * @return 当天的节日列表
     */
    public List<Feast> getFeast(HuangLi h, Options options) {

        List<Feast> feastList = new ArrayList<Feast>();
        if (h.isWeekEnd) {
            // Weekends are marked as holidays up front; setupHoliday, run at the end, may override
            // this.
            h.isHoliday = true;
        }

        // 生成规则

        // 星期
        int week = h.week, weekOfMonth = h.weekOfMonth;
        boolean isWeekend = h.isWeekEnd;
        // Week and weekOfMonth become single characters, so both must be 0 to 9 to match record
        // characters.
        char wh = (char) (weekOfMonth + '0'), wl = (char) (week + '0');

        // 公历
        if (options.isInternational || options.isNative) {
	        // solarMonth is used directly as a zero-based list index. The day is split into two
	        // characters, so day 20 matches characters 5-6 of "20".
	        char dh = (char) (h.solarDay / 10 + '0'), dl = (char) (h.solarDay % 10 + '0');
	        List<String> list = mDatasSolar[h.solarMonth];
	        for (int i = 0; i < list.size(); i++) {
	            String item = list.get(i);
	            char type = item.charAt(8);
	            // Type 0 records need the international option and type 1 records need the native
	            // option. Any other type passes this filter.
	            if ((type == '0' && !options.isInternational) || (type == '1' && !options.isNative)) {
	                continue;
	            }
	            char month = item.charAt(5);
	            char day = item.charAt(6);
	            if (dh != month || dl != day) {
	                continue;
	            }
				addFestivalFromString(feastList, h, item);
			}
	
	        // 复活节
	        if (options.isInternational && (h.solarMonth == 2 || h.solarMonth == 3)) {
	            int[] date = getFuHuoFeastlDate(h.solarYear);
	            if (date[0] - 1 == h.solarMonth && date[1] == h.solarDay) {
	                addFuHuoFeast(feastList, h);
	            }
	        }
        }

        // 农历
        boolean isLeapMonth = h.isLeapMonth;
        int lunarDay = h.lunarDay, lunarMonth = h.lunarMonth;
        boolean isLunarDayEnd = false;
        if (h.maxLunarDays == lunarDay) {
            isLunarDayEnd = true;
        }
        // Leap lunar months get no lunar festivals at all. lunarMonth is one-based, unlike
        // solarMonth.
        if (!isLeapMonth && (options.isTraditional || options.isDao || options.isFo)) {
	        char dh = (char) (h.lunarDay / 10 + '0'), dl = (char) (h.lunarDay % 10 + '0');
	        List<String> list = mDatasLunar[lunarMonth - 1];
	        for (int i = 0; i < list.size(); i++) {
	            String item = list.get(i);
	            char type = item.charAt(8);
	            if ((type == '2' && !options.isTraditional) || (type == '3' && !options.isDao)
	                    || (type == '4' && !options.isFo)) {
	                continue;
	            }
	
	            char month = item.charAt(5);
	            char day = item.charAt(6);
	            // On the last day of a short month, records whose day starts with '3' also match.
	            // For example, with maxLunarDays 29 on day 29, a record dated 30 is added.
	            if ((dh == month && dl == day) // 在当前农历日子代表这一天
	                    || (isLunarDayEnd && month == '3')) {// 如果是农历月的最后一天且这个节日标记为月的最后一天
					addFestivalFromString(feastList, h, item);
				}
			}
        }

        // 周
        if (options.isInternational || options.isNative) {
	        List<String> list = mDatasWeek[h.solarMonth];
	        for (String item : list) {
	            int type = item.charAt(8);
	            if ((type == '0' && !options.isInternational) || (type == '1' && !options.isNative)) {
	                continue;
	            }
	
	            char weekOfMonth1 = item.charAt(5);
	
	            // 周
	            char week1 = item.charAt(6);
	            // Character 6 must equal the weekday. Character 5 must equal the week of the
	            // month, or be '5' on a weekend day, which then matches in any week.
	            if (wl == week1) {// 星期一样，一个月几个星期不同+
	                if (wh == weekOfMonth1 || (isWeekend && weekOfMonth1 == '5')) {// 本周直接等于期望的第几周，或者当前在双休日且期望的是第五周
						addFestivalFromString(feastList, h, item);
					}
				}
			}
        }

        // 节气
        if (h.jie != -1) {
            // A jie of -1 means no solar term today. Otherwise its two digits must equal
            // characters 5-6, and each festival type is checked against its own option.
            char jieHigh = (char) (h.jie / 10 + '0'), jieLow = (char) (h.jie % 10 + '0');
            for (String item : mDatasTerm) {
                int type = item.charAt(8);
                if ((type == '0' && !options.isInternational) || (type == '1' && !options.isNative)
                        || (type == '2' && !options.isTraditional) || (type == '3' && !options.isDao)
                        || (type == '4' && !options.isFo)) {
                    continue;
                }
                char jieHigh1 = item.charAt(5);
                char jieLow1 = item.charAt(6);
                if (jieHigh == jieHigh1 && jieLow == jieLow1) {
					addFestivalFromString(feastList, h, item);
				}
			}
		}

        // 调休
        setupHoliday(h);

        // setupHoliday runs before this sort so its records override flags set by weekends and
        // level-0 festivals. Feast.compareTo sorts by level ascending, then by festivalType
        // descending.
        Collections.sort(feastList);

        return feastList;

    }

    /**
     * Enables only native and traditional festivals.
     */
    public static Options getDefaultOptions() {
        Options options = new Options();
        options.isNative = true;
        options.isTraditional = true;
        return options;
    }
    
    /**
     * Starts from getDefaultOptions and adds international, Buddhist and Taoist festivals, so all
     * five flags are on.
     */
    public static Options getDefaultFullOptions() {
        Options options = getDefaultOptions();
        options.isInternational = true;
        options.isFo = true;
        options.isDao = true;
        return options;
    }

    public static class Options{
        /** 外国的节日 **/
        public boolean isInternational;
        /** 本国的节日 **/
        public boolean isNative;
        /** 传统节日 **/
        public boolean isTraditional;
        /** 佛的 **/
        public boolean isFo;
        /** 道的 **/
        public boolean isDao;
		@Override
		public String toString() {
			return "Options{" + "isInternational=" + isInternational
					+ ", isNative=" + isNative + ", isTraditional="
					+ isTraditional + ", isFo=" + isFo + ", isDao=" + isDao
					+ "}";
		}
    }

    public static Object sContext;
    public static void setAndroidContext(Object context) {
        sContext = context;
    }
}
