/*
 * Lays out one lunar year. It finds the winter solstice at or before jd, collects the solar terms
 * and the new moons starting from the one before that solstice, measures each month's length and
 * marks the leap month, then names each month.
 */
package oms.mmc.tool.astronomical.calendar;

import com.nlf.calendar.util.ShouXingUtil;

/**
 * 农历排月：一年（冬至到冬至）的中气与合朔，无中气之月置闰。日期均为 J2000 起算的北京时间日数。
 */
class SSQ {

	/** 以建子之月为首的月名 */
	private static final String[] YMC = { "十一", "十二", "正", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	/** 从上一个冬至起的 25 个节气；pe1、pe2 为其前的大雪、小雪 */
	LunarInfoList<Double> ZQ = new LunarInfoList<Double>();
	/** 15 个合朔日 */
	double[] HS = new double[15];
	/** 各月大小（天数） */
	int[] dx = new int[14];
	String[] ym = new String[14];
	/** 闰月的序号，无闰月为 0 */
	int leap;

	/** 排出包含 jd 的农历年 */
	void calcY(int jd) {
		double w = Helper.int2((jd - 355 + 183) / 365.2422) * 365.2422 + 355;
		// If the estimated solstice falls after jd, it steps back one year so the year starts at
		// or before jd.
		if (calcQi(w) > jd) {
			w -= 365.2422;
		}
		for (int i = 0; i < 25; i++) {
			ZQ.add(calcQi(w + 15.2184 * i));
		}
		ZQ.pe1 = calcQi(w - 15.2);
		ZQ.pe2 = calcQi(w - 30.4);

		double shuo = ShouXingUtil.calcShuo(ZQ.get(0));
		// Makes sure the first new moon falls at or before the solstice.
		if (shuo > ZQ.get(0)) {
			shuo -= 29.53;
		}
		for (int i = 0; i < 15; i++) {
			HS[i] = ShouXingUtil.calcShuo(shuo + 29.5306 * i);
		}
		int[] month = new int[14];
		for (int i = 0; i < 14; i++) {
			dx[i] = (int) (HS[i + 1] - HS[i]);
			month[i] = i;
		}
		leap = 0;
		// 两冬至之间有 13 个月时，第一个不含中气的月为闰月
		if (HS[13] <= ZQ.get(24)) {
			int i = 1;
			// Advances while month i still contains a principal term, that is, while the next new
			// moon falls after term 2i.
			while (HS[i + 1] > ZQ.get(2 * i) && i < 13) {
				i++;
			}
			leap = i;
			for (; i < 14; i++) {
				month[i]--;
			}
		}
		for (int i = 0; i < 14; i++) {
			ym[i] = YMC[month[i] % 12];
		}
	}

	/** 最靠近 jd 的节气所在的日子（定气） */
	private static double calcQi(double jd) {
		double w = Helper.int2((jd + 2451545 + 7 - 2451259) / 365.2422 * 24) * Math.PI / 12;
		return Math.floor(Obb.qi_accurate(w) + 0.5);
	}
}
