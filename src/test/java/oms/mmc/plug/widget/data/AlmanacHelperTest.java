/*
 * Checks the almanac lookups of AlmanacHelper against fixed dates: the full day record, yi and ji
 * fallbacks, solar terms in Chinese and English, the highlighted shichen, and week and month lists
 * that follow the week-start preference. It also checks that DecryptInputStream passes close on to
 * the stream it wraps. Language and week start are set through PreferenceUtils before the helper
 * reads them.
 */
package oms.mmc.plug.widget.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.style.ForegroundColorSpan;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import oms.mmc.clean.AppTestBase;
import oms.mmc.plug.widget.pref.PreferenceUtils;
import oms.mmc.plug.widget.util.DecryptInputStream;
import oms.mmc.plug.widget.util.LanguageUtils;

import org.junit.Test;

public class AlmanacHelperTest extends AppTestBase {

	@Test
	public void dayLookups() {
		// 2015-07-17, 甲午日: 冲鼠(戊子)煞北, 值神天牢, 建除 闭, 星宿 牛
		Calendar day = new GregorianCalendar(2015, Calendar.JULY, 17);
		AlmanacData full = AlmanacHelper.getFullData(app(), day);
		assertEquals("2015年7月", full.solarStr);
		assertEquals("马日冲鼠 煞北 8岁", full.animalzcStr);
		assertEquals("闭", full.jianChuStr);
		assertEquals("牛", full.xingXiuStr);
		assertEquals("天牢", full.xingshenStr);
		// Stem and branch of the day are joined with '#'.
		assertEquals("甲#午", full.cyclicalDayStr);
		assertEquals("沙中金", full.nayinwuxingStr);
		assertEquals("东北", full.xishenfwStr);
		// Twelve entries, one per two-hour shichen, separated by spaces.
		assertEquals("吉 吉 凶 吉 凶 凶 吉 凶 吉 吉 凶 凶", full.shichenjixiongStr.toString());
		assertTrue(String.valueOf(full.yidata).contains("祭祀"));
		assertTrue(String.valueOf(full.jidata).contains("安葬"));
		assertEquals("青龙黄道", DataHelper.getZhiShiXingShen(app(), full.cyclicalDay, 8));
		assertEquals(6, AlmanacHelper.getFeixingData(app(), day).feixing[1][1]);
		assertTrue(AlmanacHelper.getShenShaData(app(), day).jishen.contains("天赦"));
		// The text holds the nine-day count line and, after a newline, the term with its time.
		assertEquals("五九第9天\n立春(16:26)", AlmanacHelper.getItemData(app(), new GregorianCalendar(2024, Calendar.FEBRUARY, 4)).jieQiStr);
		// 2020-02-11 and 2020-12-01 are cached under their own keys
		assertEquals(Calendar.DECEMBER, AlmanacHelper.getItemData(app(), new GregorianCalendar(2020, Calendar.DECEMBER, 1)).solarMonth);
		assertEquals(Calendar.FEBRUARY, AlmanacHelper.getItemData(app(), new GregorianCalendar(2020, Calendar.FEBRUARY, 11)).solarMonth);
	}

	@Test
	public void englishSettingNamesTheSolarTermsInEnglish() {
		// the fourth language entry, English
		PreferenceUtils.setLanguage(app(), 3);
		assertTrue(LanguageUtils.isEn(app()));
		// Only the end is checked because the English term follows a first line.
		assertTrue(AlmanacHelper.getItemData(app(), new GregorianCalendar(2024, Calendar.JANUARY, 6)).jieQiStr.endsWith("Slight cold(04:49)"));
		assertTrue(AlmanacHelper.getItemData(app(), new GregorianCalendar(2024, Calendar.NOVEMBER, 22)).jieQiStr.endsWith("Light snow(03:56)"));
	}

	@Test
	public void decryptingStreamClosesTheAssetStream() throws Exception {
		// A one-element array lets the anonymous stream record the call while the local stays
		// effectively final.
		final boolean[] closed = { false };
		// The wrapped stream is empty, so nothing is read; only the close is passed through.
		new DecryptInputStream(new byte[16], new ByteArrayInputStream(new byte[0]) {
			@Override
			public void close() {
				closed[0] = true;
			}
		}).close();
		assertTrue(closed[0]);
	}

	@Test
	public void yiJiWithoutActivitiesOrWithTheClosingWords() {
		// Entries are joined with '#', and a list can end with the closing words 馀事勿取.
		assertEquals("祭祀#结网#馀事勿取", AlmanacHelper.getYiJiData(app(), new GregorianCalendar(2015, Calendar.JUNE, 20)).yidata);
		// A day with no activities gets a fixed phrase in place of the list, on the yi side here
		// and on the ji side below.
		assertEquals("诸事不宜", AlmanacHelper.getYiJiData(app(), new GregorianCalendar(2019, Calendar.MAY, 3)).yidata);
		assertEquals("诸事不忌", AlmanacHelper.getYiJiData(app(), new GregorianCalendar(2020, Calendar.OCTOBER, 1)).jidata);
	}

	@Test
	public void todayHighlightsTheCurrentShichen() {
		Calendar now = Calendar.getInstance();
		AlmanacData data = AlmanacHelper.getShichenXiongji(app(), now);
		// Maps the clock hour to a shichen index: 23:xx gives 24/2 = 12, so 12%12 = 0; 14:xx gives
		// 15/2 = 7.
		int time = (now.get(Calendar.HOUR_OF_DAY) + 1) / 2 % 12;
		ForegroundColorSpan[] spans = data.shichenZhiStr.getSpans(0, data.shichenZhiStr.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		// Each shichen takes two characters in the string, so index 7 starts at character 14.
		assertEquals(time * 2, data.shichenZhiStr.getSpanStart(spans[0]));
		// A day other than today gets no highlight; 0 to 23 covers all twelve entries.
		assertEquals(0, AlmanacHelper.getShichenXiongji(app(), new GregorianCalendar(2015, Calendar.JULY, 17)).shichenZhiStr
				.getSpans(0, 23, ForegroundColorSpan.class).length);
	}

	@Test
	public void weekAndMonthFollowTheWeekStart() {
		PreferenceUtils.setWeekHead(app(), Calendar.MONDAY);
		List<AlmanacData> week = AlmanacHelper.getWeekDatas(app(), new GregorianCalendar(2015, Calendar.JULY, 17));
		assertEquals(7, week.size());
		// 2015-07-17 is a Friday, so with Monday as week start the week opens on Monday the 13th.
		assertEquals(13, week.get(0).solarDay);
		List<Calendar> month = AlmanacHelper.getMonthCalendar(app(), new GregorianCalendar(2015, Calendar.JULY, 17));
		assertEquals(35, month.size());
		// July 2015 starts on a Wednesday, so a Monday-start grid opens on June 29; 35 cells (five
		// weeks) run through Sunday August 2.
		assertEquals(29, month.get(0).get(Calendar.DAY_OF_MONTH));
	}
}
