/*
 * Supplies display strings for lunar-calendar values in English or Chinese by overriding
 * LunarDataBuilder's lookups. The constructor reads a language code once from
 * LanguageUtils.getResConfigCode. Each override indexes the English table when that code is 2, the
 * Chinese table when it is 0, and defers to the superclass for any other code. Entry i of each
 * English array matches entry i of its _CN counterpart. Indexes are not range-checked, so a value
 * outside a table throws ArrayIndexOutOfBoundsException.
 */
package oms.mmc.plug.widget.data;

import android.content.Context;

import com.velviria.alg.lunar.LunarDataBuilder;
import com.velviria.core.log.LG;

import oms.mmc.plug.widget.util.LanguageUtils;

/**
 * <pre>
 * 工具类LunaUtil工厂， 该类用于多语言支持
 * </pre>
 * 
 */
public class AlcLunarDataFactory extends LunarDataBuilder {
	/**
	 * Codes compared with the stored language code; any code other than these two falls through to
	 * LunarDataBuilder.
	 */
	private final static int CN_CODE = 0;
	private final static int EN_CODE = 2;
	
	
	/**
	 * Ten entries, indexed 0 to 9, matching DATA_GAN_CN position by position.
	 */
	public final static String[] DATA_GAN = new String[] { "Jia", "Yi", "Bing", "Ding", "Wu", "Ji", "Geng", "xin", "ren", "Gui", };
	/**
	 * Twelve entries, indexed 0 to 11, in the same order as DATA_ANIMALS, so index 0 gives Zi and
	 * Rat.
	 */
	public final static String[] DATA_ZHI = new String[] { "Zi", "Chou", "Yin", "Mao", "Chen", "Si", "Wu", "Wei", "Shen", "You", "Xu", "Hai", };
	// //////////月/////////////
	public final static String[] DATA_MOTH_LEAP = new String[] {
			"Leap Jan.", "Leap Feb.", "Leap Mar.", 
			"Leap Apr.", "Leap May.", "Leap Jun.",
			"Leap Jul.", "Leap Aug.", "Leap Sep.",
			"Leap Oct.", "Leap Nov.", "Leap Dec.",
			};
	/**
	 * Twelve month labels; monthLeap and monthLunar return the whole array, and the caller picks
	 * the month index.
	 */
	public final static String[] DATA_MOTH_LUNAR = new String[] {
			"Lunar Jan.", "Lunar Feb.", "Lunar Mar.", 
			"Lunar Apr.", "Lunar May.", "Lunar Jun.",
			"Lunar Jul.", "Lunar Aug.", "Lunar Sep.",
			"Lunar Oct.", "Lunar Nov.", "Lunar Dec.",
			};
	// //////////天/////////////
	public final static String[] DATA_DAYS = new String[] {
			"Lunar 1st", "Lunar 2nd", "Lunar 3rd", "Lunar 4th", "Lunar 5th",
			"Lunar 6th", "Lunar 7th", "Lunar 8th", "Lunar 9th", "Lunar 10th",
			"Lunar 11th", "Lunar 12th", "Lunar 13th", "Lunar 14th", "Lunar 15th",
			"Lunar 16th", "Lunar 17th", "Lunar 18th", "Lunar 19th", "Lunar 20th",
			"Lunar 21st", "Lunar 22nd", "Lunar 23rd", "Lunar 24th", "Lunar 25th",
			"Lunar 26th", "Lunar 27th", "Lunar 28th", "Lunar 29th", "Lunar 30th",
			"Lunar 31st", };
	/**
	 * Indexes 0 to 11 follow DATA_ZHI order; 12 and 13 are extra labels for the night and day
	 * parts of the Zi period.
	 */
	public final static String[] DATA_SHI = new String[] {
			"Zi period", "Chou period", "Yin period", "Mao period", "Chen period",
			"Si period", "Wu period", "Wei period", "Shen period", "You period",
			"Xu period", "Hai period",
			"Night Zi period", "Day Zi period", };
	public final static String[] DATA_ANIMALS = new String[] { "Rat", "Ox", "Tiger", "Rabbit", "Dragon", "Snake", "Horse", "Goat", "Monkey", "Cock", "Dog", "Pig", };
	/**
	 * Thirty entries. The English names give only the element, so index 0 and index 4 both read
	 * Gold, while DATA_NAYIIN_CN gives them distinct names.
	 */
	public final static String[] DATA_NAYIIN = new String[] {
			"Gold", "Fire", "Wood", "Soil", "Gold", "Fire", "Water", "Soil", "Gold", "Wood", 
			"Water", "Soil", "Fire", "Wood", "Water", "Gold", "Fire", "Wood", "Soil", "Gold", 
			"Fire", "Water", "Soil", "Gold", "Wood", "Water", "Soil", "Fire", "Wood", "Water", 
			};
	/**
	 * Ten entries in DATA_GAN order, alternating Yang and Yin; for example, index 2 (Bing) is Yang
	 * Fire.
	 */
	public final static String[] DATA_RIGANWUXING = new String[] { "Yang Wood", "Yin Wood", "Yang Fire", "Yin Fire", "Yang Soil", "Yin Soil", "Yang Gold", "Yin Gold", "Yang Water", "Yin Water", };
	/**
	 * Twelve entries in DATA_ZHI order; for example, index 0 (Zi) is Yang Water and index 1 (Chou)
	 * is Yin Soil.
	 */
	public final static String[] DATA_RIZHIWUXING = new String[] { "Yang Water", "Yin Soil", "Yang Wood", "Yin Wood", "Yang Soil", "Yin Fire", "Yang Fire", "Yin Soil", "Yang Gold", "Yin Gold", "Yang Soil", "Yin Water", 
		};
	/**
	 * Twenty-four entries starting from Slight cold, so index 3 is The rains and index 23 is
	 * Winter Solstice.
	 */
	public final static String[] DATA_JIEQI = new String[] {
			"Slight cold", "Great cold", "Spring begins", "The rains", 
			"Insects awaken", "Vernal Equinox",
			"Clear and bright", "Grain rain", "Summer begins", "Grain buds",
			"Grain in ear", "Summer solstice",
			"Slight heat", "Great heat", "Autumn begins", "Stopping the heat",
			"White dews", "Autumn Equinox", 
			"Cold dews", "Hoar-frost falls", "Winter begins", "Light snow", 
			"Heavy snow", "Winter Solstice"
			};
	
    public final static String[] DATA_GAN_CN = new String[] { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸", };
    public final static String[] DATA_ZHI_CN = new String[] { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥", };
    // //////////月/////////////
    public final static String[] DATA_MOTH_LEAP_CN = new String[] {
            "闰正", "闰二", "闰三", 
            "闰四", "闰五", "闰六",
            "闰七", "闰八", "闰九",
            "闰十", "闰冬", "闰腊",
            };
    public final static String[] DATA_MOTH_LUNAR_CN = new String[] {
            "正月", "二月", "三月", 
            "四月", "五月", "六月",
            "七月", "八月", "九月",
            "十月", "冬月", "腊月",
            };
    // //////////天/////////////
    public final static String[] DATA_DAYS_CN = new String[] {
            "初一", "初二", "初三", "初四", "初五",
            "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五",
            "十六", "十七", "十八", "十九", "廿",
            "廿一", "廿二", "廿三", "廿四", "廿五",
            "廿六", "廿七", "廿八", "廿九", "三十",
            "三十一", };
    public final static String[] DATA_SHI_CN = new String[] {
            "子时", "丑时", "寅时", "卯时", "辰时",
            "巳时", "午时", "未时", "申时", "酉时",
            "戌时", "亥时",
            "晚子", "早子", };
    public final static String[] DATA_ANIMALS_CN = new String[] { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪", };
    public final static String[] DATA_NAYIIN_CN = new String[] {
            "海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火", "涧下水", "城墙土", "白蜡金", "杨柳木", 
            "泉中水", "屋上土", "霹雳火", "松柏木", "长流水", "沙中金", "山下火", "平地木", "壁上土", "金箔金", 
            "佛灯火", "天河水", "大驿土", "钗钏金", "桑松木", "大溪水", "沙中土", "天上火", "石榴木", "大海水", 
            };
    public final static String[] DATA_RIGANWUXING_CN = new String[] { "阳木", "阴木", "阳火", "阴火", "阳土", "阴土", "阳金", "阴金", "阳水", "阴水", };
    public final static String[] DATA_RIZHIWUXING_CN = new String[] { "阳水", "阴土", "阳木", "阴木", "阳土", "阴火", "阳火", "阴土", "阳金", "阴金", "阳土", "阴水", 
	};
    public final static String[] DATA_JIEQI_CN = new String[] {
            "小寒", "大寒", "立春", "雨水",
            "惊蛰", "春分",
            "清明", "谷雨", "立夏", "小满",
            "芒种", "夏至",
            "小暑", "大暑", "立秋", "处暑",
            "白露", "秋分", 
            "寒露", "霜降", "立冬", "小雪", 
            "大雪", "冬至"
	};

	/**
	 * Set once in the constructor; a locale change after construction does not reach this
	 * instance.
	 */
	int mLanguageCode = CN_CODE;
	
	public AlcLunarDataFactory(Context context) {
        mLanguageCode = LanguageUtils.getResConfigCode(context);
        lg("[instance] mLanguageCode = " + mLanguageCode);
	}

	private static void lg(Object msg) {
		LG.d("[data] [lunar] " + msg);
	}

	@Override
	public String gan(int indexgan) {
	    // Example: gan(2) returns Bing with code 2 and 丙 with code 0; with any other code,
	    // LunarDataBuilder.gan(2) decides.
	    return mLanguageCode == EN_CODE ? DATA_GAN[indexgan] :
            mLanguageCode == CN_CODE ? DATA_GAN_CN[indexgan] :
            super.gan(indexgan);
	}
	@Override
	public String zhi(int indexdizhi) {
	    return mLanguageCode == EN_CODE ? DATA_ZHI[indexdizhi] :
            mLanguageCode == CN_CODE ? DATA_ZHI_CN[indexdizhi] :
            super.zhi(indexdizhi);
	}
	@Override
	public String[] monthLeap() {
	    // Returns the shared static array itself, so a caller that writes into it changes the
	    // labels for every instance.
	    return mLanguageCode == EN_CODE ? DATA_MOTH_LEAP :
            mLanguageCode == CN_CODE ? DATA_MOTH_LEAP_CN :
            super.monthLeap();
	}
	@Override
	public String[] monthLunar() {
	    return mLanguageCode == EN_CODE ? DATA_MOTH_LUNAR :
            mLanguageCode == CN_CODE ? DATA_MOTH_LUNAR_CN :
            super.monthLunar();
	}
	@Override
	public String dayLunar(int dayLunar) {
	    // Thirty-one entries at indexes 0 to 30, with index 0 as the first day; dayLunar(14) gives
	    // Lunar 15th or 十五.
	    return mLanguageCode == EN_CODE ? DATA_DAYS[dayLunar] :
            mLanguageCode == CN_CODE ? DATA_DAYS_CN[dayLunar] :
            super.dayLunar(dayLunar);
	}
	@Override
	public String shiChen(int shiChen) {
	    // Valid indexes are 0 to 13 in both languages; 13 gives Day Zi period or 早子.
	    return mLanguageCode == EN_CODE ? DATA_SHI[shiChen] :
            mLanguageCode == CN_CODE ? DATA_SHI_CN[shiChen] :
            super.shiChen(shiChen);
	}
	@Override
	public String animals(int indexAnim) {
	    return mLanguageCode == EN_CODE ? DATA_ANIMALS[indexAnim] :
            mLanguageCode == CN_CODE ? DATA_ANIMALS_CN[indexAnim] :
            super.animals(indexAnim);
	}
	@Override
	public String naYin(int indexNayin) {
	    // Indexes 0 to 29; naYin(4) gives Gold in English and 剑锋金 in Chinese.
	    return mLanguageCode == EN_CODE ? DATA_NAYIIN[indexNayin] :
            mLanguageCode == CN_CODE ? DATA_NAYIIN_CN[indexNayin] :
            super.naYin(indexNayin);
	}
	@Override
	public String riGanWuXing(int indexRigan) {
	    return mLanguageCode == EN_CODE ? DATA_RIGANWUXING[indexRigan] :
            mLanguageCode == CN_CODE ? DATA_RIGANWUXING_CN[indexRigan] :
            super.riGanWuXing(indexRigan);
	}
	@Override
	public String riZhiWuXing(int indexRizhi) {
	    return mLanguageCode == EN_CODE ? DATA_RIZHIWUXING[indexRizhi] :
            mLanguageCode == CN_CODE ? DATA_RIZHIWUXING_CN[indexRizhi] :
            super.riZhiWuXing(indexRizhi);
	}
	@Override
	public String jieQi(int indexJieqi) {
	    // Indexes 0 to 23 in both languages.
	    return mLanguageCode == EN_CODE ? DATA_JIEQI[indexJieqi] :
            mLanguageCode == CN_CODE ? DATA_JIEQI_CN[indexJieqi] :
            super.jieQi(indexJieqi);
	}
	
}
