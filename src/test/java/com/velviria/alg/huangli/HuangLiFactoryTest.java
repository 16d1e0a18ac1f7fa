/*
 * Checks the almanac factory on fixed dates: a full-option day fills its deity, 建除, mansion, hour
 * and 伏 fields; a solar-term day reports its term and exact moment; and month and week grids pad
 * and start according to the options' first day of the week.
 */
package com.velviria.alg.huangli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velviria.alg.huangli.core.HuangLi;
import com.velviria.alg.huangli.core.HuangLiFactory;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

public class HuangLiFactoryTest {

	private final HuangLiFactory factory = HuangLiFactory.getInstance(0);

	@Test
	public void fullOptionsFillTheDay() {
		// 2015-07-17 is 甲午, a summer 甲午 day: 天赦日; 建除 闭, 28 mansion 牛
		HuangLi h = factory.getHuangliData(new GregorianCalendar(2015, Calendar.JULY, 17, 1, 0), HuangLiFactory.getDefaultFullOptions(1));
		assertTrue(h.jishen, h.jishen.contains("#天赦#"));
		assertEquals(11, h.jianchu);
		assertEquals(8, h.xingxiu);
		// One good-or-bad entry for each two-hour period of the day.
		assertEquals(12, h.shichenxiongji.length);
		assertEquals("初伏第5天", h.fujiu);
	}

	@Test
	public void solarTermDayAndItsMoment() {
		// 立春 2024: 2024-02-04 16:26 Beijing time
		HuangLi h = factory.getHuangliData(new GregorianCalendar(2024, Calendar.FEBRUARY, 4));
		// On a 节 day, jie and jieqi both carry the term's code while qi stays -1.
		assertEquals(2, h.jie);
		assertEquals(2, h.jieqi);
		assertEquals(-1, h.qi);
		// The query is at midnight, yet jieInMonth holds the term's own time of day.
		assertEquals(16, h.jieInMonth.get(Calendar.HOUR_OF_DAY));
		assertEquals(26, h.jieInMonth.get(Calendar.MINUTE));
		// The next day has no term, so jieqi falls back to -1.
		assertEquals(-1, factory.getHuangliData(new GregorianCalendar(2024, Calendar.FEBRUARY, 5)).jieqi);
	}

	@Test
	public void monthGridFillsByWeekStart() {
		// July 2015 starts on a Wednesday and ends on a Friday
		HuangLiFactory.Options options = HuangLiFactory.getDefaultOptions();
		Calendar july = new GregorianCalendar(2015, Calendar.JULY, 17);
		List<HuangLi> sunday = factory.getMonthHuangliDatas(july, options);
		// Default options start weeks on Sunday: 28–30 June lead, 1 August trails, 35 cells.
		assertEquals(3 + 31 + 1, sunday.size());
		assertEquals(28, sunday.get(0).solarDay);
		// Mutating the options also changes the week queries below.
		options.firstDayOfWeek = Calendar.MONDAY;
		List<HuangLi> monday = factory.getMonthHuangliDatas(july, options);
		// With a Monday start, 29–30 June lead and 1–2 August trail, so cell 34 is 2 August.
		assertEquals(2 + 31 + 2, monday.size());
		assertEquals(Calendar.MONDAY, monday.get(0).week);
		assertEquals(2, monday.get(34).solarDay);

		List<HuangLi> week = factory.getWeekHuangliDatas(july, options);
		// 17 July is a Friday, so its Monday-start week runs from 13 to 19 July and cell 6 is
		// Sunday.
		assertEquals(13, week.get(0).solarDay);
		assertTrue(week.get(6).isWeekEnd);
		assertTrue(!factory.getWeekHuangliDatas(july, HuangLiFactory.getDefaultHKOptions()).get(6).isWeekEnd);
	}
}
