/*
 * Holds one day's calendar data as public fields: solar and lunar dates, cyclical indices, week
 * and holiday flags, and many int codes and strings that are filled in elsewhere. An instance is
 * either built empty and populated field by field, or copied from another instance by the copy
 * constructor, which shares rather than duplicates every reference-typed field. toString prints a
 * short formatted solar date followed by most fields by name.
 */
package com.velviria.alg.huangli.core;

import com.velviria.alg.lunar.Lunar;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;

/**
 * 代表 当日的历法数据。
 */
public class HuangLi implements Serializable {
    /**
     * solarYear, solarMonth and solarDay are stored apart from this Calendar, and nothing here
     * keeps them in step, so whoever changes one must update the others.
     */
    public Calendar    solar;
    public int         solarYear;
    /**
     * Zero-based like Calendar.MONTH: getHuangliString adds 1 before printing.
     */
    public int         solarMonth;
    public int         solarDay;

    public Lunar       lunar;
    public int         lunarYear;
    public int         lunarMonth;
    public int         lunarDay;
    public int         lunarTime;

    public int         cyclicalYear;
    public int         cyclicalMonth;
    public int         cyclicalDay;
    public int         cyclicalTime;
    public boolean     isLeapMonth;
    public int         maxLunarDays;

    public int         week;
    public int         weekOfMonth;
    public boolean     isLastWeek;
    public boolean     isWeekEnd;

    public boolean     isHoliday;
    public boolean     isPublicHoliday;
    public boolean     isTiaoXiu;

    public int         wuxing;
    public int         xingxiu;
    public int         jianchu;
    public int         animal;
    public int         xingshen;

    /**
     * These int fields start at -1 instead of Java's default 0; code that indexes arrays with
     * them, as getJinfujingStr does with jinfujing, must check for -1 first.
     */
    public int         jie         = -1;
    public int         qi          = -1;
    public int         jieqi       = -1;
    public Calendar    qiInMonth;
    public Calendar    jieInMonth;
    public String      taishen;
    public String      jishen;
    public String      xiongshen;

    /**
     * Typed as Object, so readers must know the concrete type to cast to; the copy constructor
     * copies only the reference.
     */
    public Object      yidata      = null;
    public Object      yidataExt   = null;
    public Object      jidata      = null;
    public Object      jidataExt   = null;

    public int         xishenfw;
    public int         guishenfw;
    public int         yinguishenfw;
    public int         caishenfw;
    public int         shengmenfw;

    /**
     * toString prints this with Arrays.toString, which for an int[][] shows each row's identity
     * string, not its numbers.
     */
    public int[][]     feixing     = null;
    public String      fujiu;

    public int[]       shichenxiongji = null;

    public int         animalns;
    public int         animalfw;
    public int         animalzc;

    public boolean     isFenghuang;
    public boolean     isQilin;
    public boolean     isTanbing;

    public int         luHu           = -1;
    public int         luJin          = -1;
    public int         liuyao         = -1;

    public int         jinfujing      = -1;

    public int         wuhou          = -1;
    public String      wuhouStr;


    /**
     * Copies each field by assignment, so the Calendar, Lunar, array and Object fields end up
     * shared: calling set on solar or changing a row of feixing through the copy also changes the
     * source. A null argument throws NullPointerException on the first read.
     */
    public HuangLi(HuangLi huangli) {
        this.solar = huangli.solar;
        this.solarYear = huangli.solarYear;
        this.solarMonth = huangli.solarMonth;
        this.solarDay = huangli.solarDay;
        this.lunar = huangli.lunar;
        this.lunarYear = huangli.lunarYear;
        this.lunarMonth = huangli.lunarMonth;
        this.lunarDay = huangli.lunarDay;
        this.lunarTime = huangli.lunarTime;
        this.cyclicalYear = huangli.cyclicalYear;
        this.cyclicalMonth = huangli.cyclicalMonth;
        this.cyclicalDay = huangli.cyclicalDay;
        this.cyclicalTime = huangli.cyclicalTime;
        this.isLeapMonth = huangli.isLeapMonth;
        this.maxLunarDays = huangli.maxLunarDays;
        this.week = huangli.week;
        this.weekOfMonth = huangli.weekOfMonth;
        this.isLastWeek = huangli.isLastWeek;
        this.isWeekEnd = huangli.isWeekEnd;
        this.isHoliday = huangli.isHoliday;
        this.isPublicHoliday = huangli.isPublicHoliday;
        this.isTiaoXiu = huangli.isTiaoXiu;
        this.wuxing = huangli.wuxing;
        this.xingxiu = huangli.xingxiu;
        this.jianchu = huangli.jianchu;
        this.animal = huangli.animal;
        this.xingshen = huangli.xingshen;

        this.jie = huangli.jie;
        this.qi = huangli.qi;
        this.jieqi = huangli.jieqi;
        this.qiInMonth = huangli.qiInMonth;
        this.jieInMonth = huangli.jieInMonth;
        this.taishen = huangli.taishen;
        this.jishen = huangli.jishen;
        this.xiongshen = huangli.xiongshen;

        this.yidata = huangli.yidata;
        this.yidataExt = huangli.yidataExt;
        this.jidata = huangli.jidata;
        this.jidataExt = huangli.jidataExt;

        this.xishenfw = huangli.xishenfw;
        this.guishenfw = huangli.guishenfw;
        this.yinguishenfw = huangli.yinguishenfw;
        this.caishenfw = huangli.caishenfw;
        this.shengmenfw = huangli.shengmenfw;

        this.feixing = huangli.feixing;
        this.fujiu = huangli.fujiu;

        this.shichenxiongji = huangli.shichenxiongji;

        this.animalns = huangli.animalns;
        this.animalfw = huangli.animalfw;
        this.animalzc = huangli.animalzc;

        this.isFenghuang = huangli.isFenghuang;
        this.isQilin = huangli.isQilin;
        this.isTanbing = huangli.isTanbing;

        this.luHu = huangli.luHu;
        this.luJin = huangli.luJin;
        this.liuyao = huangli.liuyao;
        this.jinfujing = huangli.jinfujing;

        this.wuhou = huangli.wuhou;
        this.wuhouStr = huangli.wuhouStr;
    }

    /**
     * Leaves every field at its declared default: null references, false flags, 0 for most ints
     * and -1 for those initialised above.
     */
    public HuangLi() {}

    @Override
    public String toString() {
        // Begins with the date prefix from getHuangliString, then appends the fields by name; qi,
        // jieqi, wuhou and wuhouStr are not in the list, and the Calendar fields print through
        // Calendar's own toString.
        return getHuangliString(this) + "HuangLi{solar=" + solar + ", solarYear=" + solarYear + ", solarMonth="
               + solarMonth + ", solarDay=" + solarDay + ", lunar=" + lunar + ", lunarYear=" + lunarYear
               + ", lunarMonth=" + lunarMonth + ", lunarDay=" + lunarDay + ", lunarTime=" + lunarTime
               + ", cyclicalYear=" + cyclicalYear + ", cyclicalMonth=" + cyclicalMonth + ", cyclicalDay="
               + cyclicalDay + ", cyclicalTime=" + cyclicalTime + ", isLeapMonth=" + isLeapMonth + ", maxLunarDays="
               + maxLunarDays + ", week=" + week + ", weekOfMonth=" + weekOfMonth + ", isLastWeek=" + isLastWeek
               + ", isWeekEnd=" + isWeekEnd + ", isHoliday=" + isHoliday + ", isPublicHoliday=" + isPublicHoliday
               + ", isTiaoXiu=" + isTiaoXiu + ", wuxing=" + wuxing + ", xingxiu=" + xingxiu + ", jianchu=" + jianchu
               + ", animal=" + animal + ", xingshen=" + xingshen + ", jie=" + jie + ", qiInMonth=" + qiInMonth
               + ", jieInMonth=" + jieInMonth + ", taishen='" + taishen + '\'' + ", jishen='" + jishen + '\''
               + ", xiongshen='" + xiongshen + '\'' + ", yidata=" + yidata + ", yidataExt=" + yidataExt + ", jidata="
               + jidata + ", jidataExt=" + jidataExt + ", xishenfw=" + xishenfw + ", guishenfw=" + guishenfw
               + ", yinguishenfw=" + yinguishenfw + ", caishenfw=" + caishenfw + ", shengmenfw=" + shengmenfw
               + ", feixing=" + Arrays.toString(feixing) + ", fujiu='" + fujiu + '\'' + ", shichenxiongji="
               + Arrays.toString(shichenxiongji) + ", animalns=" + animalns + ", animalfw=" + animalfw + ", animalzc="
               + animalzc + ", isFenghuang=" + isFenghuang + ", isQilin=" + isQilin + ", isTanbing=" + isTanbing
               + ", luJin=" + luJin + ", luHu=" + luHu + ", liuyao=" + liuyao + ", jinfujing=" + jinfujing + '}';
    }

    /**
     * Pads with %4d and %2d, so solarYear 2015, solarMonth 6 and solarDay 7 give 公历：2015年 7月 7日.
     */
    private static String getHuangliString(HuangLi data) {
        return String.format("公历：%4d年%2d月%2d日", data.solarYear, data.solarMonth + 1, data.solarDay);
    }
}
