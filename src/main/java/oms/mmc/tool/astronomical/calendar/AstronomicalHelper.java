package oms.mmc.tool.astronomical.calendar;

import java.util.Calendar;
import java.util.Locale;

/**
 * 天文万年历
 * 
 */
public class AstronomicalHelper {
	/**
	 * <div>返回中国八字结构</div>
	 * <p>
	 * {@link oms.mmc.tool.astronomical.calendar.Obb#mingLiBaZi(double, double, BaZi)}
	 * 
	 * 
	 * @param y
	 *            公历年
	 * @param m
	 *            公历月
	 * @param d
	 *            公历日
	 * @param hour
	 *            24格式的小时
	 * @param minute
	 *            分钟
	 * @param second
	 *            秒
	 * @param jw
	 *            太阳真时计算中的区别经纬度（非太阳真时的经度请用0替代）
	 * @return 八字信息
	 */
	public static BaZi getBaZi(int y, int m, int d, int hour, int minute, int second, double jw) {
		BaZi bazi = new BaZi();
		bazi.year = y;
		bazi.monthOfYear = m;
		bazi.dayOfMonth = d;
		bazi.hourOfDay = hour;
		bazi.minute = minute;
		bazi.second = second;

		// Locale only picks the calendar type. The zone and DST offsets come from the JVM default
		// time zone.
		Calendar c = Calendar.getInstance(Locale.CHINA);
		c.set(y, m - 1, d, hour, minute, second);
		int z = -(c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / 60000;// 东8区(北京)就是-480
		// 时区差（以小时为单位）
		double timeZone = (z * 1.0D) / 60D;

		// 根据小时分秒转换为小时的标准格式。如3时40分20秒为 3 + 40 / 60 +20 / 3600.0=3.6722
		double time = hour + (minute * 1.0D) / 60 + (second * 1.0D) / 3600;

		// 获取儒略日 *需要先完成以上的时间格式转换算
		double jd = JD.JDDay(y, m, d + time / 24);
		bazi.jd = jd;
		bazi.jw = jw;

		// Shifts by timeZone/24 days (UTC+8 gives -8/24, about -0.333 day) and subtracts 2451545
		// to count from J2000. jw is converted from degrees to radians.
		Obb.mingLiBaZi(jd + (timeZone / 24) - 2451545, jw / (180 / Math.PI), bazi);
		return bazi;
	}

	/**
	 * <div>获取某天升起中天降落的时间</div>
	 * 
	 * @param y
	 *            公历年
	 * @param m
	 *            公历月
	 * @param d
	 *            公历日
	 * @param j
	 *            经度
	 * @param w
	 *            纬度
	 * @param sq
	 *            时区
	 * @return 升降信息
	 */
	public static LunarInfoList<String> getRTS(int y, int m, int d, double j, double w, double sq) {
		// 得到儒略日（取当天中午）
		double jd = JD.JDDay(y, m, d);
		// The result counts days from JD 2451545 (J2000), the same base SZJ.getRTS is given here.
		jd = jd - 2451545 + 12 / 24.0;

		return SZJ.getRTS(jd, j, w, sq);
	}
}
