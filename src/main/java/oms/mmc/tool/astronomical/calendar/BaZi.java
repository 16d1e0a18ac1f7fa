/*
 * Holds the chart for one moment: the Gregorian input, four pillars, the hour cycle, true solar
 * time and twelve-palace placements. The fields are package-private. AstronomicalHelper.getBaZi
 * sets the date fields, jd and jw, then passes the object to Obb.mingLiBaZi. The getters return
 * the arrays by reference, so callers share them with this object. toString renders everything as
 * labelled lines.
 */
package oms.mmc.tool.astronomical.calendar;

/**
 * <div>描述八字信息的类</div>
 * 
 * 
 */
public class BaZi {
	int year, monthOfYear, dayOfMonth;
	int hourOfDay, minute, second;
	/**
	 * Each pillar is a cycle index. toString takes the stem from index % 10 and the branch from
	 * index % 12; 13 gives Gan[3] and Zhi[1].
	 */
	int nianZhu, yueZhu, riZhu, shiZhu; // 年柱、月柱、日柱、时柱
	int[] jiShi; // 纪时
	String ztyStr; // 真太阳时
	int[] ztyHMS; // 真太阳时
	/**
	 * These palace values index Obb.Zhi directly in toString, with no modulo, so each must lie
	 * within that array.
	 */
	int taiYangGong, mingGong, taiYingGong, shenGong; // 太阳、命宫、太阴、身宫所在宫位
	int[] shiErGong; // 十二宫
	double jd; // 儒略日
	double jw; // 经纬度

	public int getYear() {
		return year;
	}

	public int getMonthOfYear() {
		return monthOfYear;
	}

	public int getDayOfMonth() {
		return dayOfMonth;
	}

	public int getHourOfDay() {
		return hourOfDay;
	}

	public int getMinute() {
		return minute;
	}

	public int getSecond() {
		return second;
	}

	public int getNianZhu() {
		return nianZhu;
	}

	public int getYueZhu() {
		return yueZhu;
	}

	public int getRiZhu() {
		return riZhu;
	}

	public int getShiZhu() {
		return shiZhu;
	}

	public int[] getJiShi() {
		return jiShi;
	}

	public String getZtyStr() {
		return ztyStr;
	}

	public int[] getZtyHMS() {
		return ztyHMS;
	}

	public int getTaiYangGong() {
		return taiYangGong;
	}

	public int getMingGong() {
		return mingGong;
	}

	public int getTaiYingGong() {
		return taiYingGong;
	}

	public int getShenGong() {
		return shenGong;
	}

	public int[] getShiErGong() {
		return shiErGong;
	}

	public double getJd() {
		return jd;
	}

	public double getJw() {
		return jw;
	}

	@Override
	public String toString() {
		String nz = Obb.Gan[nianZhu % 10] + Obb.Zhi[nianZhu % 12];
		String yz = Obb.Gan[yueZhu % 10] + Obb.Zhi[yueZhu % 12];
		String rz = Obb.Gan[riZhu % 10] + Obb.Zhi[riZhu % 12];
		String sz = Obb.Gan[shiZhu % 10] + Obb.Zhi[shiZhu % 12];
		// jiShi and shiErGong must be non-null here; a newly constructed BaZi has both null, so
		// call toString only after the chart is filled.
		String js = "";
		for (int i = 0; i < jiShi.length; i++) {
			int cycal = jiShi[i];
			js += Obb.Gan[cycal % 10] + Obb.Zhi[cycal % 12] + " ";
		}
		String seg = "";
		for (int i = 0; i < shiErGong.length; i++) {
			// shiErGong entries index Obb.Gong directly; pillars are reduced by modulo first.
			seg += Obb.Gong[shiErGong[i]] + " ";
		}

		String result = "[日标]：公历 " + year + "-" + monthOfYear + "-" + dayOfMonth // 日标
				+ "\n[八字]：" + nz + " " + yz + " " + rz + " " + sz// 八字
				+ "\n[真太阳时]: " + ztyStr// 真太阳时
				+ "\n[纪时]：" + js // 纪时
				+ "\n[时标]：23\u3000 01\u3000 03\u3000 05\u3000 07\u3000 09\u3000 11\u3000 13\u3000 15\u3000 17\u3000 19\u3000 21\u3000 23" // 时标
				+ "\n[十二宫]：命坐" + Obb.Zhi[mingGong] + "宫 太阳在" + Obb.Zhi[taiYangGong] + " 太阴在" + Obb.Zhi[taiYingGong]
				+ " 安身宫在" + Obb.Zhi[shenGong] + "\n" + seg + "\n";
		return result;
	}
}
