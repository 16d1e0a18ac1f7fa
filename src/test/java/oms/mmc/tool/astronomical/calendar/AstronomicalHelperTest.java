package oms.mmc.tool.astronomical.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AstronomicalHelperTest {

	private TimeZone zone;

	@Before
	public void beijingClock() {
		// getBaZi reads the zone of its clock time from the JVM default
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
	}

	@After
	public void restoreClock() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void riseAndSetInBeijing() {
		// 2024-06-21: sunrise 04:46, sunset 19:46
		LunarInfoList<String> rts = AstronomicalHelper.getRTS(2024, 6, 21, 116.4, 39.9, -8);
		assertEquals("04:46", rts.s.substring(0, 5));
		assertEquals("19:46", rts.j.substring(0, 5));
		assertEquals("15:00", rts.sj.substring(0, 5));
		assertTrue(rts.c.compareTo(rts.s) < 0 && rts.h.compareTo(rts.j) > 0);
		assertEquals("", rts.sm);
	}

	@Test
	public void noMoonriseAndPolarDay() {
		// the moon rose just before midnight on 2024-01-03 and just after it on 2024-01-05
		assertEquals("--:--:--", AstronomicalHelper.getRTS(2024, 1, 4, 116.4, 39.9, -8).Ms);
		assertTrue(!"--:--:--".equals(AstronomicalHelper.getRTS(2024, 1, 5, 116.4, 39.9, -8).Ms));
		assertEquals("无升起.无降落.", AstronomicalHelper.getRTS(2024, 6, 21, 15.6, 78.2, -1).sm);
	}

	@Test
	public void baZiAndTheDayBoundary() {
		BaZi noon = AstronomicalHelper.getBaZi(1990, 5, 15, 12, 0, 0, 120);
		assertTrue(noon.toString(), noon.toString().contains("[八字]：庚午 辛巳 庚辰 壬午"));
		assertEquals(13, noon.getJiShi().length);
		assertEquals(11, noon.getZtyHMS()[0]);
		// 23:59 clock time is after 23:00 true solar time: the next day's first hour
		BaZi late = AstronomicalHelper.getBaZi(1990, 5, 15, 23, 59, 0, 120);
		assertTrue(late.toString(), late.toString().contains("[八字]：庚午 辛巳 辛巳 戊子"));
	}

	@Test
	public void yearWithALeapMonth() {
		String[] months = new Lunar().nianLiHTML(2023).split("\n");
		assertEquals(13, months.length);
		// 2023: 正月 from 01-22, 闰二月 from 03-22, which holds only 清明
		assertTrue(months[2], months[2].startsWith("·正月小 01-22") && months[2].contains("立春02-04"));
		assertTrue(months[4], months[4].startsWith("闰二月小 03-22") && months[4].contains("清明04-05") && !months[4].contains("谷雨"));
	}
}
