/*
 * Looks up festivals for almanac days built from fixed dates and checks lunar, week-based, movable
 * and official-holiday rules. getFeast also sets holiday flags on the day it is given, so each
 * test calls it before reading those flags.
 */
package com.velviria.feast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velviria.alg.huangli.core.HuangLi;
import com.velviria.alg.huangli.core.HuangLiFactory;
import com.velviria.feast.core.Feast;
import com.velviria.feast.core.FeastFactory;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

public class FeastFactoryTest {

	private final FeastFactory feasts = FeastFactory.getInstance(0, 0);

	private HuangLi day(int y, int m, int d) {
		// Takes a 1-based month and subtracts one for Calendar's 0-based months.
		return HuangLiFactory.getInstance(0).getHuangliData(new GregorianCalendar(y, m - 1, d));
	}

	private List<String> names(HuangLi h) {
		List<String> names = new ArrayList<String>();
		// Collects names in getFeast's order; its side effects on h are what the flag assertions
		// rely on.
		for (Feast f : feasts.getFeast(h, FeastFactory.getDefaultFullOptions())) {
			names.add(f.name);
		}
		return names;
	}

	@Test
	public void dragonBoatDay() {
		HuangLi h = day(2015, 6, 20);
		assertEquals("[端午节]", names(h).toString());
		assertTrue(h.isHoliday);
		// The JSON form of this festival ends with a dateType field of 1.
		assertTrue(feasts.getFeast(h, FeastFactory.getDefaultFullOptions()).get(0).toJson().endsWith("\"dateType\":1}"));
	}

	@Test
	public void lunarFestivalsSkipTheLeapMonth() {
		// 21 February 2023 is 二月初二 of the ordinary second month.
		assertTrue(names(day(2023, 2, 21)).contains("龙抬头"));
		// 2023-03-23 is the second day of the leap second month
		assertFalse(names(day(2023, 3, 23)).contains("龙抬头"));
		// the twelfth month of 2023 has 29 days: its last day is New Year's Eve
		assertTrue(names(day(2024, 2, 9)).contains("除夕"));
		// 8 February 2024 is only the 28th, so 除夕 follows the month's real length rather than a
		// fixed day 30.
		assertFalse(names(day(2024, 2, 8)).contains("除夕"));
	}

	@Test
	public void weekFestivalsAndEaster() {
		// Mother's Day: second Sunday of May
		assertTrue(names(day(2015, 5, 10)).contains("母亲节"));
		// 17 May 2015 is the third Sunday, so it does not match.
		assertFalse(names(day(2015, 5, 17)).contains("母亲节"));
		// Easter moves from year to year: 5 April in 2015, 31 March in 2024.
		assertTrue(names(day(2015, 4, 5)).contains("复活节"));
		assertTrue(names(day(2024, 3, 31)).contains("复活节"));
	}

	@Test
	public void holidayAndMakeUpWorkday() {
		HuangLi off = day(2026, 10, 2);
		// Called only so that it sets the flags on off.
		names(off);
		assertTrue(off.isPublicHoliday);
		// Saturday 2026-02-14 is a make-up workday before the Spring Festival break
		HuangLi work = day(2026, 2, 14);
		names(work);
		assertTrue(work.isTiaoXiu);
		assertFalse(work.isHoliday);
	}
}
