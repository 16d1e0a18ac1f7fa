/*
 * Holds one day's almanac record. It extends HuangLi, so the raw calendar values (solar and lunar
 * dates, cyclical numbers, indices) are inherited, and it adds display-ready text that
 * AlmanacDataFactory fills in from those values. Fields that a disabled option section skips are
 * left null. The caiTuId field is the exception, with -1 meaning no picture id.
 */
package oms.mmc.plug.widget.data;

import android.text.SpannableString;

import com.velviria.alg.huangli.core.HuangLi;
import com.velviria.feast.core.Feast;

import java.util.List;

public class AlmanacData extends HuangLi {

    /**
     * solarStr is formatted from solarYear and solarMonth + 1. monthStrEn, weekCNStr and weekENStr
     * are picked from string arrays by the zero-based month and by week - 1.
     */
    public String solarStr, monthStrEn, weekCNStr, weekENStr;
    public String lunarStr, lunarDayStr, cyclicalYearStr, cyclicalMonthStr, cyclicalDayStr, cyclicalTimeStr
            , animalzcStr, lunarDateStr;
    /**
     * initItemData sets this true only when the cell label falls back to the lunar day or month
     * name because there is no festival or solar term.
     */
    public boolean isLunarDay;
    public String nayinwuxingStr, xingXiuStr, jianChuStr, jieQiStr, tianGanWuXingStr, diZhiWuXingStr;
    public String xingshenStr, xishenfwStr, guishenfwStr, yinguishenfwStr, caishenfwStr, shengmenfwStr;
    public String richu, riluo, zhongtian, yueluo, yuechu, yuezhong, tianliang, tianhei;
    public String sunTime, dayTime;
    /**
     * These are spans rather than plain strings so that, for today, the current two-hour slot can
     * carry a blue foreground span. Other days get unstyled text.
     */
    public SpannableString shichenGanStr, shichenZhiStr, shichenjixiongStr;
    public int position;
    /**
     * Stays -1 unless the first festival id, or a solar-term index plus 900, is found in the
     * factory's festival id set.
     */
    public int caiTuId = -1;

    /**
     * Filled by FeastFactory. initItemData may clear it (region above 2) and append country
     * feasts. Its first entry drives the cell label.
     */
    public List<Feast> festivalList;
    public String lunarMonthStr;
    public String lunarYearStr;
    public String animalfwStr;
    public String animalnsStr;

    /**
     * All inherited fields are set up by HuangLi's constructor from the given instance. The added
     * fields start at their defaults.
     */
    public AlmanacData(HuangLi huangli) {
        super(huangli);
    }

    @Override
    public String toString() {
        // The header adds 1 to solarMonth because it is zero-based, as its use as an index into
        // the English month array shows. It then appends the superclass's own dump and this
        // class's fields.
        return String.format("[AlmanacData][公元%d/%d/%d, 农历%d/%d/%d]\n", solarYear, solarMonth + 1, solarDay, lunarYear, lunarMonth, lunarDay)
                + super.toString()
                + "\nAlmanacData{" +
                "solarStr='" + solarStr + '\'' +
                ", monthStrEn='" + monthStrEn + '\'' +
                ", weekCNStr='" + weekCNStr + '\'' +
                ", weekENStr='" + weekENStr + '\'' +
                ", lunarStr='" + lunarStr + '\'' +
                ", lunarDayStr='" + lunarDayStr + '\'' +
                ", cyclicalYearStr='" + cyclicalYearStr + '\'' +
                ", cyclicalMonthStr='" + cyclicalMonthStr + '\'' +
                ", cyclicalDayStr='" + cyclicalDayStr + '\'' +
                ", cyclicalTimeStr='" + cyclicalTimeStr + '\'' +
                ", animalzcStr='" + animalzcStr + '\'' +
                ", lunarDateStr='" + lunarDateStr + '\'' +
                ", isLunarDay=" + isLunarDay +
                ", nayinwuxingStr='" + nayinwuxingStr + '\'' +
                ", xingXiuStr='" + xingXiuStr + '\'' +
                ", jianChuStr='" + jianChuStr + '\'' +
                ", jieQiStr='" + jieQiStr + '\'' +
                ", tianGanWuXingStr='" + tianGanWuXingStr + '\'' +
                ", diZhiWuXingStr='" + diZhiWuXingStr + '\'' +
                ", xingshenStr='" + xingshenStr + '\'' +
                ", xishenfwStr='" + xishenfwStr + '\'' +
                ", guishenfwStr='" + guishenfwStr + '\'' +
                ", yinguishenfwStr='" + yinguishenfwStr + '\'' +
                ", caishenfwStr='" + caishenfwStr + '\'' +
                ", shengmenfwStr='" + shengmenfwStr + '\'' +
                ", richu='" + richu + '\'' +
                ", riluo='" + riluo + '\'' +
                ", zhongtian='" + zhongtian + '\'' +
                ", yueluo='" + yueluo + '\'' +
                ", yuechu='" + yuechu + '\'' +
                ", yuezhong='" + yuezhong + '\'' +
                ", tianliang='" + tianliang + '\'' +
                ", tianhei='" + tianhei + '\'' +
                ", sunTime='" + sunTime + '\'' +
                ", dayTime='" + dayTime + '\'' +
                ", shichenGanStr=" + shichenGanStr +
                ", shichenZhiStr=" + shichenZhiStr +
                ", shichenjixiongStr=" + shichenjixiongStr +
                ", position=" + position +
                ", caiTuId=" + caiTuId +
                ", festivalList=" + festivalList +
                '}';
    }

}
