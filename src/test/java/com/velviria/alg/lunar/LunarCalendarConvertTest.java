/*
 * Converts fixed solar dates to Lunar and checks the text helpers for the date, the cyclical year,
 * day and hour, leap-month numbering and the hour mapping.
 */
package com.velviria.alg.lunar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class LunarCalendarConvertTest {

	@Test
	public void convertsADayAndItsCyclicalText() {
		// 2015-07-17 08:30 is 乙未年 六月初二 甲午日 戊辰时
		Lunar lunar = LunarCalendarConvert.solarToLundar(new GregorianCalendar(2015, Calendar.JULY, 17, 8, 30));
		assertEquals("二〇一五年六月初二", Lunar.getLunarDateString(lunar));
		assertEquals("乙未", Lunar.getCyclicalString(lunar.cyclicalYear));
		assertEquals("甲午", Lunar.getCyclicalString(lunar.cyclicalDay));
		// 08:30 falls in the 辰 hour, which the day's stem turns into 戊辰.
		assertEquals("戊辰", Lunar.getCyclicalString(lunar.getCyclicalTime()));
		// The two-argument form builds its text from the data object passed in rather than from
		// built-in names.
		assertEquals("gan - 0 zhi - 0 ", Lunar.getCyclicalString(0, new TestClass.LunarData()));
	}

	@Test
	public void leapMonthIsMonthPlusTwelve() {
		// 2023-03-22 is the first day of the leap second month
		Lunar lunar = LunarCalendarConvert.solarToLundar(new GregorianCalendar(2023, Calendar.MARCH, 22));
		assertTrue(lunar.isLeap);
		// A leap month is stored as its number plus 12: leap month 2 becomes 14.
		assertEquals(14, lunar.lunarMonth);
		assertEquals("闰二月", Lunar.getLunarMonthString(lunar.lunarMonth, new LunarDataBuilder()));
		// Hour 23 maps to 12 rather than wrapping to 0.
		assertEquals(12, Lunar.getLunarTime(23));
	}
}
