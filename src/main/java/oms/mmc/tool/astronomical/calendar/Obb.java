/*
 * Holds the stem, branch, palace and solar-term name tables, gives exact solar-term and new-moon
 * times, and fills a BaZi with the four pillars, the thirteen two-hour pillars and the palace
 * placements. ShouXingUtil supplies the sun and moon positions; each time has ΔT removed and 8
 * hours added.
 */
package oms.mmc.tool.astronomical.calendar;

import com.nlf.calendar.util.ShouXingUtil;

/**
 * 历法名称表、定气定朔的精确时刻与命理八字。日月位置交给 cn.6tail:lunar 的 ShouXingUtil；时刻为 J2000 起算的北京时间日数。
 */
class Obb {

	static final String[] Gan = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	static final String[] Zhi = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
	/** 七政四余的十二宫，自命宫起 */
	static final String[] Gong = { "命宫", "财帛", "兄弟", "田宅", "男女", "奴仆", "夫妻", "疾厄", "迁移", "官禄", "福德", "相貌" };
	/** 节气名，自冬至起 */
	static final String[] jqmc = { "冬至", "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种",
			"夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪" };

	private static final double PI2 = Math.PI * 2;

	/** 太阳视黄经为 w（自 1999 年春分起累计的弧度）的时刻 */
	static double qi_accurate(double w) {
		double t = ShouXingUtil.saLonT(w) * 36525;
		// ShouXingUtil returns dynamical time in centuries: multiplying by 36525 gives days,
		// subtracting ΔT gives universal time, and adding 8/24 moves it to UTC+8.
		return t - ShouXingUtil.dtT(t) + 8.0 / 24;
	}

	/** 最靠近 jd 的节气的精确时刻 */
	static double qi_accurate2(double jd) {
		double d = Math.PI / 12;
		// Picks the 15° longitude step nearest jd; if its exact time lands more than 5 days away,
		// the neighbouring step is used instead.
		double w = Helper.int2((jd + 293) / 365.2422 * 24) * d;
		double a = qi_accurate(w);
		if (a - jd > 5) return qi_accurate(w - d);
		if (a - jd < -5) return qi_accurate(w + d);
		return a;
	}

	/** 最靠近 jd 的合朔的精确时刻 */
	static double so_accurate2(double jd) {
		// The count of whole synodic months picks the target lunar longitude, which msaLonT turns
		// into a time.
		double t = ShouXingUtil.msaLonT(Helper.int2((jd + 8) / 29.5306) * PI2) * 36525;
		return t - ShouXingUtil.dtT(t) + 8.0 / 24;
	}

	/**
	 * 命理八字。jd 为 J2000 起算的格林尼治时间（日），longitude 为本地经度（弧度，东经为正）。
	 */
	static void mingLiBaZi(double jd, double longitude, BaZi ob) {
		double tt = (jd + ShouXingUtil.dtT(jd)) / 36525;
		double sunLon = ShouXingUtil.saLon(tt, -1);
		// 自 1984 年立春起的节数，定年柱与月柱
		int k = Helper.int2((sunLon / PI2 * 360 + 45 + 15 * 360) / 30);
		jd += equationOfTime(tt) + longitude / PI2;
		String zty = JD.timeStr(jd);
		ob.ztyStr = zty;
		ob.ztyHMS = new int[] { Integer.parseInt(zty.substring(0, 2)), Integer.parseInt(zty.substring(3, 5)), Integer.parseInt(zty.substring(6)) };

		jd += 13.0 / 24; // 自前一日 23 点起算
		int day = Helper.int2(jd);
		// Index of the two-hour period, 0 to 11, counted from 23:00.
		int sc = Helper.int2((jd - day) * 12);
		// The large multiples of 60 added before % keep the operands positive for dates long
		// before the epoch.
		ob.nianZhu = Helper.int2(k / 12.0 + 6000000) % 60;
		ob.yueZhu = (k + 2 + 60000000) % 60;
		ob.riZhu = (day - 6 + 9000000) % 60;
		int v = (day - 1) * 12 + 90000000;
		ob.shiZhu = (v + sc) % 60;
		// Thirteen consecutive two-hour pillars, starting at the day's first period.
		ob.jiShi = new int[13];
		for (int i = 0; i < 13; i++) {
			ob.jiShi[i] = (v + i) % 60;
		}

		// 太阳、太阴所在之宫（戌宫为白羊，逆行排列）；太阳加时顺数至卯安命，太阴加时顺数至酉安身
		int hour = sc % 12;
		ob.taiYangGong = palace(sunLon);
		ob.taiYingGong = palace(ShouXingUtil.mLon(tt, -1));
		// Adding 24 keeps the value non-negative, since hour can be as large as 11.
		ob.mingGong = (ob.taiYangGong + 3 - hour + 24) % 12;
		ob.shenGong = (ob.taiYingGong + 9 - hour + 24) % 12;
		ob.shiErGong = new int[12];
		for (int zhi = 0; zhi < 12; zhi++) {
			ob.shiErGong[zhi] = (ob.mingGong - zhi + 12) % 12;
		}
	}

	/** 黄经所在的宫（地支序号） */
	private static int palace(double eclipticLon) {
		int sign = Helper.int2((eclipticLon % PI2 + PI2) % PI2 / (Math.PI / 6));
		return (10 - sign + 12) % 12;
	}

	/** 时差（真太阳时减平太阳时，日），tt 为力学时儒略世纪数 */
	private static double equationOfTime(double tt) {
		double meanLon = (1753470142 + 628331965331.8 * tt + 5296.74 * tt * tt) / 1000000000 + Math.PI;
		double sunLon = ShouXingUtil.eLon(tt, 5) + Math.PI;
		double e = (84381.4088 - 46.836051 * tt) / (180 * 3600 / Math.PI);
		double ra = Math.atan2(Math.sin(sunLon) * Math.cos(e), Math.cos(sunLon));
		return Helper.rad2rrad(meanLon - ra) / PI2;
	}
}
