/*
 * Computes sunrise, sun transit and sunset, civil twilight, and moonrise, moon transit and moonset
 * at one place on one day. transit and event refine their times by iteration. Each position call
 * overwrites the shared hour angle, declination and moon-altitude fields that hourAngleAt and
 * event read next, so these calls must stay in that order. The never flag reflects only the latest
 * hourAngleAt call, which getRTS checks right after sunrise and after sunset.
 */
package oms.mmc.tool.astronomical.calendar;

import com.nlf.calendar.util.ShouXingUtil;

/**
 * 日月的升起、中天、降落与晨昏蒙影时刻。太阳与月亮的黄经交给 cn.6tail:lunar 的 ShouXingUtil；
 * 月亮的黄纬与距离取月球理论的主要周期项（低精度，足够定升落）。
 */
class SZJ {

	private static final double PI2 = Math.PI * 2;
	private static final double ARC_SECOND = Math.PI / 180 / 3600;
	private static final double EARTH_RADIUS = 6378.1366;
	/**
	 * The moon's hour angle advances about 0.966 of a turn per day, slower than the sun's, because
	 * the moon moves eastward.
	 */
	private static final double MOON_RATE = PI2 * 0.966;
	private static final String NONE = "--:--:--";

	private final double lon;
	private final double lat;
	private double dt;
	private double hourAngle;
	private double declination;
	private double moonAltitude;
	private boolean never;

	private SZJ(double lon, double lat) {
		this.lon = lon;
		this.lat = lat;
	}

	/**
	 * @param jd 当地中午，J2000 起算的日数
	 * @param lon 经度（度，东经为正）
	 * @param lat 纬度（度）
	 * @param timezone 时区（小时，与 getBaZi 相同：东八区为 -8）
	 */
	static LunarInfoList<String> getRTS(double jd, double lon, double lat, double timezone) {
		SZJ szj = new SZJ(Math.toRadians(lon), Math.toRadians(lat));
		double sq = timezone / 24;
		LunarInfoList<String> r = new LunarInfoList<String>();
		r.sm = "";
		double z = szj.transit(false, jd + sq);
		// -50′ allows for refraction and the sun's semidiameter at the horizon.
		double s = szj.event(false, z, -50 * 60 * ARC_SECOND, -1);
		if (szj.never) r.sm += "无升起.";
		double j = szj.event(false, z, -50 * 60 * ARC_SECOND, 1);
		if (szj.never) r.sm += "无降落.";
		// -6° gives civil dawn (side -1) and civil dusk (side 1).
		double c = szj.event(false, z, -6 * 3600 * ARC_SECOND, -1);
		double h = szj.event(false, z, -6 * 3600 * ARC_SECOND, 1);
		r.s = JD.timeStr(s - sq);
		r.z = JD.timeStr(z - sq);
		r.j = JD.timeStr(j - sq);
		r.c = JD.timeStr(c - sq);
		r.h = JD.timeStr(h - sq);
		// Subtracting 0.5 turns a length of time into a time-of-day string, so a 10-hour span
		// prints 10:00:00.
		r.ch = JD.timeStr(h - c - 0.5);
		r.sj = JD.timeStr(j - s - 0.5);

		// 月亮每日约迟 50 分钟，某日可能没有升起、中天或降落
		r.Ms = r.Mz = r.Mj = NONE;
		// Transits on the day before, the day itself and the day after are all tried; an event is
		// kept only if its local date rounds to jd, so a missing event keeps the --:--:--
		// placeholder.
		for (int i = -1; i <= 1; i++) {
			double mz = szj.transit(true, jd + i + sq);
			double ms = szj.event(true, mz, 0, -1);
			double mj = szj.event(true, mz, 0, 1);
			if (Helper.int2(ms - sq + 0.5) == jd) r.Ms = JD.timeStr(ms - sq);
			if (Helper.int2(mz - sq + 0.5) == jd) r.Mz = JD.timeStr(mz - sq);
			if (Helper.int2(mj - sq + 0.5) == jd) r.Mj = JD.timeStr(mj - sq);
		}
		return r;
	}

	/** 最靠近 jd 的上中天 */
	private double transit(boolean moon, double jd) {
		double rate = moon ? MOON_RATE : PI2;
		for (int i = 0; i < 2; i++) {
			position(moon, jd);
			// Dividing the hour angle by the daily rate estimates the time to transit; two passes
			// refine the guess.
			jd -= hourAngle / rate;
		}
		return jd;
	}

	/** 自上中天起，天体高度为 altitude 的升起（side = -1）或降落（side = 1）时刻；月亮的高度按视差与蒙气差算 */
	private double event(boolean moon, double transit, double altitude, int side) {
		double rate = moon ? MOON_RATE : PI2;
		double t = transit;
		for (int i = 0; i < 3; i++) {
			position(moon, t);
			double h0 = hourAngleAt(moon ? moonAltitude : altitude);
			double step = side * h0 - hourAngle;
			// The first step keeps its full size so that a rise can move back about half a day;
			// later corrections are wrapped into [-π, π).
			t += (i == 0 ? step : Helper.rad2rrad(step)) / rate;
		}
		return t;
	}

	/** 高度 altitude 对应的时角；不升不落时为 π */
	private double hourAngleAt(double altitude) {
		// A value of |c| greater than 1 means the body stays above or below that altitude all day.
		double c = (Math.sin(altitude) - Math.sin(lat) * Math.sin(declination)) / Math.cos(lat) / Math.cos(declination);
		never = Math.abs(c) > 1;
		return never ? Math.PI : Math.acos(c);
	}

	/** jd（UT）时刻的时角与赤纬 */
	private void position(boolean moon, double jd) {
		dt = ShouXingUtil.dtT(jd);
		double t = (jd + dt) / 36525;
		double eclLon;
		double eclLat = 0;
		if (moon) {
			double d = Math.toRadians(297.8501921 + 445267.1114034 * t);
			double m = Math.toRadians(134.9633964 + 477198.8675055 * t);
			double f = Math.toRadians(93.2720950 + 483202.0175233 * t);
			eclLon = ShouXingUtil.mLon(t, -1);
			eclLat = Math.toRadians(5.128122 * Math.sin(f) + 0.280602 * Math.sin(m + f) + 0.277693 * Math.sin(m - f)
					+ 0.173237 * Math.sin(2 * d - f) + 0.055413 * Math.sin(2 * d - m + f) + 0.046271 * Math.sin(2 * d - m - f));
			double distance = 385000.56 - 20905.355 * Math.cos(m) - 3699.111 * Math.cos(2 * d - m)
					- 2955.968 * Math.cos(2 * d) - 569.925 * Math.cos(2 * m);
			// Horizontal parallax (0.7275 of the Earth's radius over the distance, in radians)
			// minus 34′ of refraction gives the moon's rising altitude.
			moonAltitude = 0.7275 * EARTH_RADIUS / distance - 34 * 60 * ARC_SECOND;
		} else {
			eclLon = ShouXingUtil.eLon(t, 5) + Math.PI - 20.5 * ARC_SECOND;
		}
		double e = (84381.406 - 46.836769 * t) * ARC_SECOND;
		double ra = Math.atan2(Math.sin(eclLon) * Math.cos(e) - Math.tan(eclLat) * Math.sin(e), Math.cos(eclLon));
		declination = Math.asin(Math.cos(e) * Math.sin(eclLat) + Math.sin(e) * Math.cos(eclLat) * Math.sin(eclLon));
		// Greenwich sidereal angle; adding east longitude and subtracting right ascension gives
		// the local hour angle.
		double gst = PI2 * (0.7790572732640 + 1.00273781191135448 * jd) + (0.014506 + 4612.15739966 * t) * ARC_SECOND;
		hourAngle = Helper.rad2rrad(gst + lon - ra);
	}
}
