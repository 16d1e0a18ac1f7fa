/*
 * Builds a plain-text almanac for one Gregorian year, one line per lunar month. SSQ supplies new
 * moons (HS), month names and sizes, and solar terms. Obb refines each time.
 */
package oms.mmc.tool.astronomical.calendar;

public class Lunar {

	/**
	 * 年历
	 * 
	 * @param y
	 *            公历年
	 * @return 每个农历月一行的年历文本
	 */
	public String nianLiHTML(int y) {
		String s = "";
		double qi = 0.0;
		SSQ ssq = new SSQ();
		// Passes a day count from J2000 near the middle of the year; for 2024, (24 × 365.2422) +
		// 180 is about 8945.8.
		ssq.calcY(Helper.int2((y - 2000) * 365.2422 + 180));

		for (int i = 0; i < 14; i++) {
			// The loop stops when the next month starts after ZQ index 24, so only months that
			// begin inside the computed year are listed.
			if (ssq.HS[i + 1] > ssq.ZQ.get(24)) // 出了本年
				break;
			String L; // 该月的显示内容
			if (ssq.leap != 0 && i == ssq.leap)
				L = "闰";
			else
				L = "·";

			L += ssq.ym[i]; // 月名
			if (L.length() < 3)
				L += "月";

			L += (ssq.dx[i] > 29 ? "大" : "小"); // 显示月份大小
			L += " " + JD.JD2str(ssq.HS[i] + 2451545).substring(6, 11);

			double v = Obb.so_accurate2(ssq.HS[i]);
			String s1 = "(" + JD.JD2str(v + 2451545).substring(9, 20) + ")";
			// A space is added on each side when the rounded precise time falls on a different day
			// from the table day.
			if (Helper.int2(0.5 + v) != ssq.HS[i])
				s1 = " " + s1 + " ";

			L += s1; // 显示新月时刻

			// 显示落在本月内的节气
			for (int j = -2; j < 24; j++) {
				if (j >= 0)
					qi = ssq.ZQ.get(j);

				if (j == -1)
					qi = ssq.ZQ.pe1;
				if (j == -2)
					qi = ssq.ZQ.pe2;
				if (qi < ssq.HS[i] || qi >= ssq.HS[i + 1])
					continue;

				s1 = JD.JD2str(qi + 2451545).substring(6, 11);

				L += " " + Obb.jqmc[(24 + j) % 24] + s1;
				v = Obb.qi_accurate2(qi);

				s1 = "(" + JD.JD2str(v + 2451545).substring(9, 20) + ")";
				if (Helper.int2(0.5 + v) != qi)
					s1 = " " + s1 + " ";
				L += s1;
			}
			s += L + "\n";
		}
		return s;
	}

	class Ob {
		String A;
		String B;
		String C;
		int Fjia;
		double Hday;
		int Hmonth;
		int Hyear;
		String Lday2;
		String Ldc;
		int Ldi;
		int Ldn;
		String Ljq;
		String Lleap;
		String Lmc;
		String Lmc2;
		int Lmonth;
		String Lmonth2;
		String Ltime2;
		int Lyear;
		int Lyear0;
		String Lyear2;
		String Lyear3;
		int Lyear4;
		String XiZ;
		int cur_dz;
		int cur_lq;
		int cur_mz;
		int cur_xs;
		int cur_xz;
		int d;
		double d0;
		int di;
		int dn;
		String jqjd;
		String jqmc;
		String jqsj;
		int m;
		int week;
		int week0;
		int weekN;
		int weeki;
		int y;
		String yxjd;
		String yxmc;
		String yxsj;
	}
}
