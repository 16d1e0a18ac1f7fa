/*
 * Turns HuangLi calendar records into localized AlmanacData for the widget. A lazily built
 * singleton keeps a HuangLiFactory fed with streams read through DecryptUtil, a FeastFactory and a
 * lunar-name factory, all fixed to the language and region read in init. getAlmanacData maps a
 * HuangLi's indices to resource strings, section by section, as the option flags allow.
 * initItemData adds country feasts and chooses each day's cell label, and the week and month
 * methods run it over every HuangLi the factory returns. release nulls the factories and the
 * singleton, so a later getInstance must build a fresh one.
 */
package oms.mmc.plug.widget.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.velviria.alg.huangli.MMCDateUtils;
import com.velviria.alg.huangli.core.HuangLi;
import com.velviria.alg.huangli.core.HuangLiFactory;
import com.velviria.alg.lunar.Lunar;
import com.velviria.alg.lunar.LunarCalendarConvert;
import com.velviria.core.log.LG;
import com.velviria.feast.core.Feast;
import com.velviria.feast.core.FeastFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import oms.mmc.plug.widget.modul.R;
import oms.mmc.plug.widget.pref.PreferenceUtils;
import oms.mmc.plug.widget.util.DecryptUtil;
import oms.mmc.plug.widget.util.LanguageUtils;
import oms.mmc.plug.widget.util.RandomUtil;
import oms.mmc.plug.widget.util.TimeUtils;

/**
 * 皇历数据工厂，负责生产黄历数据
 */
public class AlmanacDataFactory {

    private static final boolean DEBUG = false;
    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile AlmanacDataFactory INSTANCE;
    private Context mContext;
    private Resources mRes;
    private HuangLiFactory mHuangLiFactory;
    private FeastFactory mFeastFactory;
    /**
     * Ids that earn a caiTuId. getAlmanacData tests festival ids directly and solar terms as index
     * + 900.
     */
    private HashSet<Integer> mFestivalSet;
    /**
     * Both codes stay -1 until init. The language code comes from the resource configuration and
     * the region from preferences.
     */
    private int mLanguageCode = -1;
    private int mCountryCode = -1;
    private AlcLunarDataFactory mLunarDataFactory;


    private AlmanacDataFactory(Context context) {
        // Keeps the application context so the long-lived singleton holds no short-lived Activity.
        mContext = context.getApplicationContext();
        init();
    }

    private static void log(Object msg) {
        LG.d("[data] [almanac] " + msg);
    }

    /**
     * The context is used only when the instance is first created; later calls ignore it and
     * return the same instance until release clears it.
     */
    static AlmanacDataFactory getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AlmanacDataFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AlmanacDataFactory(context);
                    log("[instance] code=" + INSTANCE.mLanguageCode);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Joins the heavenly-stem and earthly-branch names for a cyclical number with a '#'. Lunar
     * supplies the indices into the two resource arrays.
     */
    public static String getCyclicalString2(Context context, int cyclicalNumber) {
        String[] tiangan = context.getResources().getStringArray(R.array.oms_mmc_tian_gan);
        String[] dizhi = context.getResources().getStringArray(R.array.oms_mmc_di_zhi);
        return tiangan[Lunar.getTianGanIndex(cyclicalNumber)] + "#" + dizhi[Lunar.getDiZhiIndex(cyclicalNumber)];
    }

    /**
     * Language and region are read once here and passed to both factories, so a later change in
     * either needs release and a new instance.
     */
    private synchronized void init() {
        mRes = mContext.getResources();
        mLanguageCode = LanguageUtils.getResConfigCode(mContext);
        // 保存地区
        mCountryCode = PreferenceUtils.getRegion(mContext);

        mLunarDataFactory = new AlcLunarDataFactory(mContext);

        // Each file the HuangLi factory asks for is opened from inside the bundled "data_hl.dt"
        // asset. Any exception is swallowed and null is returned.
        mHuangLiFactory = HuangLiFactory.getInstance(mLanguageCode, new HuangLiFactory.IOCallBack() {
            @Override
            public InputStream onObtainInputStream(String fileName) {
                InputStream ins = null;
                try {
                    ins = DecryptUtil.getInputStream(mContext, "data_hl.dt", fileName);
                } catch (Exception e) {
                }
                return ins;
            }
        });
        // Region codes above 2 collapse to 3, so region 5 is passed as 3 while 0, 1 and 2 pass
        // unchanged.
        mFeastFactory = FeastFactory.getInstance(mLanguageCode, mCountryCode > 2 ? 3 : mCountryCode);
        mFestivalSet = new HashSet<>();
    }

    /**
     * After this the instance's factories are null and INSTANCE is cleared, so this object must
     * not be used again. A second call would dereference the nulled set.
     */
    public synchronized void release() {
        mFestivalSet.clear();
        mFestivalSet = null;
        mHuangLiFactory.release();
        mHuangLiFactory = null;
        mFeastFactory.release();
        mFeastFactory = null;
        INSTANCE = null;
    }

    private String getString(int res) {
        return mRes.getString(res);
    }

    private String getString(int res, Object... args) {
        return mRes.getString(res, args);
    }

    private String[] getStringArray(int res) {
        return mRes.getStringArray(res);
    }

    private int[] getIntArray(int res) {
        return mRes.getIntArray(res);
    }

    /**
     * Same stem#branch text as getCyclicalString2, taken from this module's string arrays rather
     * than from mLunarDataFactory. It is used for the day pillar only.
     */
    private String getCyclicalString(Context context, int cyclicalNumber) {
        String[] tiangan = context.getResources().getStringArray(R.array.oms_mmc_tian_gan);
        String[] dizhi = context.getResources().getStringArray(R.array.oms_mmc_di_zhi);
        return tiangan[Lunar.getTianGanIndex(cyclicalNumber)] + "#" + dizhi[Lunar.getDiZhiIndex(cyclicalNumber)];
    }

    /**
     * 获得Almanac的黄历数据
     */
    public AlmanacData getAlmanacData(Calendar date, HuangLiOptins hOptions, FeastFactory.Options feastOptios) {
        // Works on a copy, so the caller's Calendar is untouched, and moves it to hour 0 so the
        // HuangLi lookup is made for that day's midnight hour. Minutes and seconds carry over from
        // the input.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(date.getTimeInMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        return getAlmanacData(calendar, mHuangLiFactory.getHuangliData(calendar, hOptions.options), hOptions, feastOptios);
    }

    /**
     * 获得Almanac的黄历数据
     */
    public AlmanacData getAlmanacData(Calendar date, HuangLi huangli, HuangLiOptins hOptions, FeastFactory.Options feastOptios) {
        // The resources hold space-separated names, and the split arrays are indexed by jianchu
        // and xingxiu further down.
        String[] jianChuArray = getString(R.string.almanac_jianchu).split(" ");
        String[] xingXiuArray = getString(R.string.almanac_xingxiu).split(" ");
        AlmanacData almanac = new AlmanacData(huangli);

        // Stem and branch indices for the five-element arrays. For example, cyclicalDay 25 gives
        // gan 5 and zhi 1.
        int gan = almanac.cyclicalDay % 10;
        int zhi = almanac.cyclicalDay % 12;
        almanac.solarStr = getString(R.string.almanac_calendar_year_month, almanac.solarYear, almanac.solarMonth + 1);
        almanac.monthStrEn = getStringArray(R.array.almanac_month_en)[almanac.solarMonth];


        // 阴历
        almanac.lunarDateStr = Lunar.getLunarDateString(almanac.lunar);
        almanac.lunarDayStr = Lunar.getLunarDayString(almanac.lunarDay, mLunarDataFactory);  // 初一阴历单独处理
        almanac.lunarMonthStr = Lunar.getLunarMonthString(almanac.lunarMonth, mLunarDataFactory);
        almanac.lunarYearStr = Lunar.getLunarYearString(almanac.lunarYear);
        almanac.cyclicalYearStr = Lunar.getCyclicalString(almanac.cyclicalYear, mLunarDataFactory);
        almanac.cyclicalMonthStr = Lunar.getCyclicalString(almanac.cyclicalMonth, mLunarDataFactory);
        almanac.cyclicalDayStr = getCyclicalString(mContext, almanac.cyclicalDay);
        almanac.cyclicalTimeStr = Lunar.getCyclicalString(almanac.cyclicalTime, mLunarDataFactory);

        // Builds the animal, the year suffix and the month name, then marks a 30-day month with 大
        // and any other length with 小.
        String lunarStr = Lunar.getAnimal(almanac.cyclicalYear % 12, mLunarDataFactory);
        lunarStr += getString(R.string.alc_base_year);
        lunarStr += almanac.lunarMonthStr;
        if (almanac.maxLunarDays == 30) {
            lunarStr += "大";
        } else {
            lunarStr += "小";
        }

        almanac.lunarStr = lunarStr;
        // 周
        almanac.weekCNStr = getStringArray(R.array.almanac_week_cn)[almanac.week - 1];
        almanac.weekENStr = getStringArray(R.array.almanac_week_en)[almanac.week - 1];
        // 干支五行
        almanac.nayinwuxingStr = Lunar.getNaYingWuXingFromCyclica(almanac.cyclicalDay, mLunarDataFactory);
        almanac.tianGanWuXingStr = getStringArray(R.array.oms_mmc_rigan_wuxing)[gan];
        almanac.diZhiWuXingStr = getStringArray(R.array.oms_mmc_rizhi_wuxing)[zhi];


        //---------------------------------------------------------------------------
        // 节日
        almanac.festivalList = mFeastFactory.getFeast(almanac, feastOptios);
        int caiTuId = -1;
        if (almanac.festivalList.size() > 0) {
            int id = almanac.festivalList.get(0).id;
            if (mFestivalSet.contains(id)) {
                caiTuId = id;
            }
        }

        // 节气
        if (!TextUtils.isEmpty(almanac.fujiu)) {
            almanac.jieQiStr = almanac.fujiu;
        } else {
            almanac.jieQiStr = "";
        }


        int indexJieQi = almanac.jieqi;
        // jieqi is -1 when the day has no solar term. An even index takes its time from jieInMonth
        // and an odd one from qiInMonth. For example, index 3 uses qiInMonth and tries caiTu id
        // 903.
        if (indexJieQi != -1) {
            String jieqiName = Lunar.getJieQiString(indexJieQi, mLunarDataFactory);
            Calendar jieqi;
            if (indexJieQi % 2 == 0) {
                jieqi = almanac.jieInMonth;
            } else {
                jieqi = almanac.qiInMonth;

            }
            int hour = jieqi.get(Calendar.HOUR_OF_DAY);
            int minute = jieqi.get(Calendar.MINUTE);

            jieqiName += "(" + getString(R.string.almanac_jieqi_time, hour, minute) + ")";
            // A newline separates the solar term from any fujiu text already there.
            if (!"".equals(almanac.jieQiStr)) {
                almanac.jieQiStr = almanac.jieQiStr + "\n";
            }

            almanac.jieQiStr = almanac.jieQiStr + jieqiName;

            // The solar-term id is tried only when the festival gave no caiTuId, so a festival
            // match takes priority.
            if (caiTuId == -1) {
                int id = indexJieQi + 900;
                if (mFestivalSet.contains(id)) {
                    caiTuId = id;
                }
            }
        }
        almanac.caiTuId = caiTuId;
        // isHoliday is only ever set true here. Otherwise it keeps whatever value the HuangLi
        // carried.
        if (caiTuId != -1) {
            almanac.isHoliday = true;
        }

        // 建除、星宿
        if (hOptions.options.isJianchu) {
            almanac.xingXiuStr = xingXiuArray[almanac.xingxiu];
            almanac.jianChuStr = jianChuArray[almanac.jianchu];
        }
        // 动物
        if (hOptions.options.isAnimals) {
            String[] animals = getStringArray(R.array.oms_mmc_animals);
            almanac.animalfwStr = getStringArray(R.array.almanac_chongsha_fanwei)[almanac.animalfw];
            // The format receives the day animal, the clash direction, the clashing animal and
            // animalns, in that order.
            almanac.animalzcStr = getString(R.string.almanac_zhengchong, animals[almanac.animal]
                    , getStringArray(R.array.almanac_chongsha_fanwei)[almanac.animalfw]
                    , animals[almanac.animalzc], almanac.animalns);
            almanac.animalnsStr = String.valueOf(almanac.animalns);
        }
        if (hOptions.options.isXingshen) {
            almanac.xingshenStr = getStringArray(R.array.almanac_zhirixingshen)[almanac.xingshen];
        }

        // 神煞信息
        if (hOptions.options.isFangwei) {
            String[] fanweis = getStringArray(R.array.almanac_fanwei);
            almanac.xishenfwStr = fanweis[almanac.xishenfw];
            almanac.guishenfwStr = fanweis[almanac.guishenfw];
            almanac.yinguishenfwStr = fanweis[almanac.yinguishenfw];
            almanac.caishenfwStr = fanweis[almanac.caishenfw];
            almanac.shengmenfwStr = fanweis[almanac.shengmenfw];
        }

        // 时辰
        if (hOptions.options.isShichenxiongji) {
            final Calendar now = Calendar.getInstance();
            String timeXiongStr = getString(R.string.almanac_xiong);
            String timeJiStr = getString(R.string.almanac_ji);
            int blueColor = Color.BLUE;

            StringBuilder timeStr = new StringBuilder();
            int xj[] = almanac.shichenxiongji;
            // -1 appends the xiong label and 1 the ji label. Any other value appends nothing but
            // still gets a separator. The later span at time * 2 relies on each label being one
            // character followed by a space.
            for (int i = 0; i < xj.length; i++) {
                if (xj[i] == -1) {
                    timeStr.append(timeXiongStr);
                } else if (xj[i] == 1) {
                    timeStr.append(timeJiStr);
                }
                if (i != xj.length - 1) {
                    timeStr.append(" ");
                }
            }

            // The 13 stems come from the sampling in getCyclicalTimsGanAarry. Each is followed by
            // a space.
            String[] ganArray = AlmanacDataFactory.getCyclicalTimsGanAarry(mContext, almanac.solarYear, almanac.solarMonth, almanac.solarDay);
            StringBuilder builder = new StringBuilder();
            for (String g : ganArray) {
                builder.append(g);
                builder.append(" ");
            }

            // Highlighting happens only when the requested date is today. A lunar time of 12 wraps
            // to slot 0, so the late-night hour marks the first slot.
            if (MMCDateUtils.isSameDay(now, date)) {
                int hour = now.get(Calendar.HOUR_OF_DAY);
                int time = Lunar.getLunarTime(hour);
                if (time == 12) {
                    time = 0;
                }

                // With one-character stems the builder holds 26 characters. Cutting 3 leaves 23,
                // the first 12 stems with no trailing space, so the 23:00 sample is dropped.
                SpannableString ss = new SpannableString(builder.toString().substring(0, builder.length() - 3));
                ForegroundColorSpan blue = new ForegroundColorSpan(blueColor);
                // Colours the single character at time * 2, the slot's position when every entry
                // is one character plus a space.
                ss.setSpan(blue, time * 2, time * 2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                almanac.shichenGanStr = ss;

                SpannableString ss2 = new SpannableString(timeStr);
                ForegroundColorSpan blue2 = new ForegroundColorSpan(blueColor);
                ss2.setSpan(blue2, time * 2, time * 2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                almanac.shichenjixiongStr = ss2;

                SpannableString ss3 = new SpannableString(getString(R.string.almanac_huangli_sier_shichen));
                ForegroundColorSpan blue3 = new ForegroundColorSpan(blueColor);
                ss3.setSpan(blue3, time * 2, time * 2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                almanac.shichenZhiStr = ss3;
            } else {
                // Other days get the same three strings with no spans.
                SpannableString ss = new SpannableString(builder.toString().substring(0, builder.length() - 3));
                almanac.shichenGanStr = ss;
                SpannableString ss2 = new SpannableString(timeStr);
                almanac.shichenjixiongStr = ss2;
                SpannableString ss3 = new SpannableString(getString(R.string.almanac_huangli_sier_shichen));
                almanac.shichenZhiStr = ss3;
            }
        }

        // 宜忌
        if (hOptions.options.isYiji) {
            // Enum values from the HuangLi data are replaced by localized text chosen by their
            // ordinal. The check below then compares against that text.
            if (almanac.yidata instanceof HuangLiFactory.YIJI) {
                HuangLiFactory.YIJI yiji = (HuangLiFactory.YIJI) almanac.yidata;
                almanac.yidata = getStringArray(R.array.alc_data_yiji_auto)[yiji.ordinal()];
            }
            if (almanac.jidata instanceof HuangLiFactory.YIJI) {
                HuangLiFactory.YIJI yiji = (HuangLiFactory.YIJI) almanac.jidata;
                almanac.jidata = getStringArray(R.array.alc_data_yiji_auto)[yiji.ordinal()];
            }

            boolean isNeed = true;

            String[] yiji_a = mContext.getResources().getStringArray(R.array.alc_yiji_ji_items);
            for (String anYiji_a : yiji_a) {
                // Compares the text replaced above. Any match suppresses the extension text.
                if (anYiji_a.equals(almanac.yidata)) {
                    isNeed = false;
                }
            }

            // The extension text is picked by the YI_EXT ordinal and appended only when no ji item
            // matched and an extension exists.
            if (isNeed && almanac.yidataExt != null) {
                HuangLiFactory.YI_EXT ext = (HuangLiFactory.YI_EXT) almanac.yidataExt;
                almanac.yidata = almanac.yidata + getStringArray(R.array.alc_data_yiji_ext)[ext.ordinal()];
            }
        }
        return almanac;
    }

    /**
     * @param year        2013
     * @param monthOfYear 0~11
     * @param day         day
     */
    public static String[] getCyclicalTimesArray(Context context, int year, int monthOfYear, int day) {
        Calendar calendar = Calendar.getInstance();
        // 13 samples: hours 0, 2, ..., 22, and 23 for the last slot. Each is at minute 18;
        // seconds keep the current time's value.
        String[] cyclicalTimes = new String[13];
        for (int i = 0; i < 13; i++) {
            int hour = i * 2;
            if (i == 12) hour = 23;
            calendar.set(year, monthOfYear, day, hour, 18);
            // Each sample time is converted to a lunar date, and the name of its cyclical hour is
            // stored.
            Lunar lunar = LunarCalendarConvert.solarToLundar(calendar);
            cyclicalTimes[i] = Lunar.getCyclicalString(lunar.getCyclicalTime());
        }
        return cyclicalTimes;
    }

    /**
     * Uses the same 13 samples as getCyclicalTimesArray but keeps only the heavenly stem.
     * getAlmanacData builds shichenGanStr from it.
     */
    public static String[] getCyclicalTimsGanAarry(Context context, int year, int monthOfYear, int day) {
        Calendar calendar = Calendar.getInstance();
        String[] cyclicalTimes = new String[13];
        for (int i = 0; i < 13; i++) {
            int hour = i * 2;
            if (i == 12) hour = 23;
            calendar.set(year, monthOfYear, day, hour, 18);
            Lunar lunar = LunarCalendarConvert.solarToLundar(calendar);
            cyclicalTimes[i] = Lunar.getTianGanString(lunar.getCyclicalTime());
        }
        return cyclicalTimes;
    }

    private AlmanacData initItemData(HuangLi huangli, HuangLiOptins hOptions, FeastFactory.Options feastOptions, String[] lunarDays
            , List<String> otherCountryFeast) {
        AlmanacData almanac = getAlmanacData(huangli.solar, huangli, hOptions, feastOptions);
        // Reset here so that only the final lunar-name fallback marks the day as a lunar-day
        // label.
        almanac.isLunarDay = false;

        int indexJieQi = huangli.jieqi;
        String jieqi = null;
        if (indexJieQi != -1) {
            jieqi = Lunar.getJieQiString(indexJieQi, mLunarDataFactory);
        }

        // Reads the region from preferences again rather than using mCountryCode. Above 2 the
        // FeastFactory festivals are dropped, so only country feasts remain.
        if (PreferenceUtils.getRegion(mContext) > 2) {
            almanac.festivalList.clear();
        }

        String time2015 = TimeUtils.getEnTimeString(huangli.solar);
        String time2016 = TimeUtils.getEn2TimeString(huangli.solar);
        LG.i("[feast date tag] time2015:" + time2015 + " time2016:" + time2016);
        // A country feast line matches when it contains either English date form of this day. It
        // becomes a Feast with a random id below 999, named with both date strings removed.
        for (String feast : otherCountryFeast) {
            if (feast.contains(time2015) || feast.contains(time2016)) {
                int id = RandomUtil.nextInt(999);
                String temp = feast.replace(time2015, "").replace(time2016, "");
                Feast festival = new Feast(id, 9, 2, 0, temp);
                almanac.festivalList.add(festival);
            }
        }


        // Label priority is the first festival's name, overridden by the solar term unless that
        // festival's type is 2. With no festival the solar term is used, and failing that the
        // lunar day.
        if (almanac.festivalList.size() > 0) {
            Feast festival = almanac.festivalList.get(0);
            almanac.lunarDayStr = festival.name;
            if (!TextUtils.isEmpty(jieqi) && 2 != festival.festivalType) {
                almanac.lunarDayStr = jieqi;
            }

        } else if (!TextUtils.isEmpty(jieqi)) {

            almanac.lunarDayStr = jieqi;
        } else {
            almanac.isLunarDay = true;
            int day = almanac.lunarDay;
            if (day == 1) {
                // On day 1 the month name is shown. Month values above 12 read the leap array, so
                // lunarMonth 14 gives index 13 and leap entry 1, while lunarMonth 1 gives index 0.
                int month = almanac.lunarMonth - 1;
                if (month <= 12) {
                    String[] lunarMonth = getStringArray(R.array.oms_mmc_lunar_month);
                    almanac.lunarDayStr = lunarMonth[month];
                } else {
                    String[] lunarMonth = getStringArray(R.array.oms_mmc_leap_month);
                    almanac.lunarDayStr = lunarMonth[month - 12];
                }
            } else {
                // Lunar days run from 1, so day 2 reads lunarDays[1].
                almanac.lunarDayStr = lunarDays[day - 1];
            }
        }
        return almanac;
    }

    /**
     * Day names and the country feast list are loaded once and shared by every day. The feast list
     * is for the given date's year only, even when the week crosses into another year.
     */
    public List<AlmanacData> getWeekAlmanacDatas(Calendar calendar, HuangLiOptins hOptions, FeastFactory.Options feastOptions) {
        Calendar thatDayInWeek = Calendar.getInstance();
        thatDayInWeek.clear();
        thatDayInWeek.setTimeInMillis(calendar.getTimeInMillis());
        List<AlmanacData> list = new ArrayList<AlmanacData>();
        String[] lunarDays = getStringArray(R.array.oms_mmc_lunar_day);
        List<HuangLi> huanglis = mHuangLiFactory.getWeekHuangliDatas(thatDayInWeek, hOptions.options);
        List<String> otherCountryFeast = DataHelper.getCountryFeast(mContext, calendar.get(Calendar.YEAR));
        for (HuangLi huangli : huanglis) {
            LG.i("huangli->week:" + huangli.toString());
            AlmanacData almanacData = initItemData(huangli, hOptions, feastOptions, lunarDays, otherCountryFeast);
            list.add(almanacData);
        }
        return list;
    }

    /**
     * Same flow as getWeekAlmanacDatas over the HuangLi list the factory returns for the month
     * holding the given date.
     */
    public List<AlmanacData> getMonthAlmanacDatas(Calendar thatDayInMonth, HuangLiOptins hOptions, FeastFactory.Options feastOptions) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(thatDayInMonth.getTimeInMillis());
        String[] lunarDays = getStringArray(R.array.oms_mmc_lunar_day);
        List<AlmanacData> list = new ArrayList<AlmanacData>();
        List<HuangLi> huanglis = mHuangLiFactory.getMonthHuangliDatas(calendar, hOptions.options);
        List<String> otherCountryFeast = DataHelper.getCountryFeast(mContext, calendar.get(Calendar.YEAR));
        for (HuangLi huangli : huanglis) {
            LG.i("huangli->month:" + huangli.toString());
            AlmanacData almanacData = initItemData(huangli, hOptions, feastOptions, lunarDays, otherCountryFeast);
            list.add(almanacData);
        }
        return list;
    }

    /**
     * Does nothing. Teardown happens in release.
     */
    public void close() {
    }

    /**
     * Wraps the HuangLiFactory options whose flags decide which sections getAlmanacData fills in.
     */
    public static class HuangLiOptins {
        public boolean isJD;
        public HuangLiFactory.Options options;

        public HuangLiOptins(HuangLiFactory.Options options) {
            this.options = options;
        }
    }

    /**
     * Returns the shared factory, which is null after release.
     */
    public HuangLiFactory getHuangLiFactory() {
        return mHuangLiFactory;

    }
}
