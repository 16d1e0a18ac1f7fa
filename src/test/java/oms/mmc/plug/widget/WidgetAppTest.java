/*
 * Robolectric tests that drive the calendar widget plugin from the application's start through its
 * screens, its 4x4 widget provider and its services. They cover the install dialog in
 * MainActivity, the settings dialog, the provider's month buttons and taps, holiday marks and the
 * holiday list factory, the TIME_TICK path through UITService and the two watch services. Most
 * tests first install the companion package, then create a widget through the shadow
 * AppWidgetManager and read back the views the provider last set. The shadow application records
 * broadcasts, started services and started activities, and the assertions read them from it.
 */
package oms.mmc.plug.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.velviria.alg.huangli.core.HuangLiFactory;
import com.velviria.core.uit.service.UITService;
import com.velviria.core.uit.service.UITWatchService;
import com.velviria.core.uit.service.UITWatchService2;
import com.velviria.feast.core.FeastFactory;

import java.util.Calendar;

import oms.mmc.clean.AppTestBase;
import oms.mmc.plug.widget.activity.MainActivity;
import oms.mmc.plug.widget.activity.SettingActivity;
import oms.mmc.plug.widget.factory.AlcWidgetFactory;
import oms.mmc.plug.widget.modul.R;
import oms.mmc.plug.widget.pref.PreferenceUtils;
import oms.mmc.plug.widget.ui.AlcWidgetCalendar4x4;
import oms.mmc.plug.widget.ui.dialog.AlcDialog;
import oms.mmc.plug.widget.ui.dialog.AlcInstallDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

public class WidgetAppTest extends AppTestBase {

	/**
	 * Tests create widget instances through this shadow and read each id's rendered view with
	 * getViewFor, so every assertion sees what the provider last pushed for that id.
	 */
	private ShadowAppWidgetManager widgets() {
		return shadowOf(AppWidgetManager.getInstance(app()));
	}

	/**
	 * Looks an id up by its resource name so tests can reach generated ids such as
	 * alc_grid_date_3_5 by string; an unknown name or a view that is not a TextView ends in an
	 * exception rather than a false result.
	 */
	private String text(View root, String idName) {
		return ((TextView) root.findViewById(app().getResources().getIdentifier(idName, "id", app().getPackageName()))).getText().toString();
	}

	/**
	 * Walks the 6x7 grid row by row with 1-based row_column suffixes: pos 9 gives 9/7+1 = 2 and
	 * 9%7+1 = 3, so "2_3". The match is on the day number alone, so the first cell showing that
	 * number is the one returned, and the view with the same suffix under the given prefix comes
	 * back.
	 */
	private View cell(View root, String part, Calendar day) {
		View widget = root;
		for (int pos = 0; pos < 42; pos++) {
			String suffix = (pos / 7 + 1) + "_" + (pos % 7 + 1);
			if (text(widget, "alc_grid_date_" + suffix).equals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)))) {
				return widget.findViewById(app().getResources().getIdentifier(part + suffix, "id", app().getPackageName()));
			}
		}
		// Reached only when none of the 42 date cells shows the day's number.
		throw new AssertionError("no cell for " + day.getTime());
	}

	/**
	 * Matches on the action alone, against every intent the application has sent with
	 * sendBroadcast so far in the test.
	 */
	private boolean broadcasted(String action) {
		for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) return true;
		}
		return false;
	}

	/**
	 * Delivers straight to a new provider instance instead of going through registered receivers,
	 * so the shown month has to be kept outside the instance for repeated calls to add up, as the
	 * stepping in publicHolidaysAreMarkedAndListed needs.
	 */
	private void broadcast(String action) {
		new AlcWidgetCalendar4x4().onReceive(app(), new Intent(action));
	}

	/**
	 * Checks what the application's start is expected to leave behind: contexts on both factories,
	 * UITWatchService started, a receiver for TIME_TICK and the widget provider component enabled.
	 */
	@Test
	public void appStartConfiguresTheWidgetParts() {
		assertNotNull(FeastFactory.sContext);
		assertNotNull(HuangLiFactory.sContext);
		// getNextStartedService hands back the earliest started service not yet taken, so
		// UITWatchService has to be the first service the start launches.
		assertEquals(UITWatchService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		// TIME_TICK reaches only receivers registered at runtime, so this checks the receiver list
		// the shadow keeps for registered receivers.
		assertFalse(shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).isEmpty());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app().getPackageManager()
				.getComponentEnabledSetting(new ComponentName(app(), AlcWidgetCalendar4x4.class)));
	}

	@Test
	public void mainActivityAsksForTheCompanionAppUntilItIsInstalled() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Dialog install = ShadowDialog.getLatestDialog();
		assertTrue(install instanceof AlcInstallDialog && install.isShowing());

		install(COMPANION);
		// Installing alone is not expected to close the dialog; the pause and resume give the
		// activity its chance to check again on resume.
		controller.pause().resume();
		assertFalse(install.isShowing());

		controller.get().findViewById(R.id.alc_show_dialog).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlcDialog);
	}

	@Test
	public void installButtonGoesToTheStore() {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.alc_install_shuli_btn).performClick();
		// idle() runs work queued on the main looper so that an activity start posted by the click
		// is recorded before it is read.
		idle();
		Intent store = shadowOf(app()).getNextStartedActivity();
		assertEquals("market://details?id=" + COMPANION, store.getDataString());
		assertEquals("com.android.vending", store.getPackage());
		// After sending the user to the store, the activity is expected to finish itself.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingsSaveBroadcastsAndTheWidgetRedraws() {
		install(COMPANION);
		int id = widgets().createWidget(AlcWidgetCalendar4x4.class, R.layout.alc_wdt_calendar_4x4);
		// With the default week start the first header cell reads Sunday; the id keeps the name
		// alc_week_sun whatever day the first column shows.
		assertEquals("日", text(widgets().getViewFor(id), "alc_week_sun"));

		Intent open = new Intent(app(), SettingActivity.class).putExtra("onpensetting", "open");
		Robolectric.buildActivity(SettingActivity.class, open).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((Spinner) dialog.findViewById(R.id.alc_dialog_spinner_weekfirst)).setSelection(1);
		// idle() runs queued main-looper work before the stored week start is read back.
		idle();
		assertEquals(Calendar.MONDAY, PreferenceUtils.getWeekHead(app()));
		assertEquals("fonts/DejaVuSans.ttf", shadowOf(PreferenceUtils.getTypeface(app())).getFontDescription().getFamilyName());
		dialog.findViewById(R.id.alc_dialog_save).performClick();
		idle();

		assertTrue(broadcasted("com.velviria.action.ACTION_UPDATE_SETTING"));
		// After the save the first header column is expected to show Monday, so the provider
		// redrew on the setting broadcast.
		assertEquals("一", text(widgets().getViewFor(id), "alc_week_sun"));
	}

	@Test
	public void settingsSaveWithoutAChangeStaysQuiet() {
		install(COMPANION);
		Intent open = new Intent(app(), SettingActivity.class).putExtra("onpensetting", "open");
		Robolectric.buildActivity(SettingActivity.class, open).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AlcDialog);
		// Setup work is drained before the save click, so nothing queued by opening the dialog is
		// counted as a change.
		idle();
		dialog.findViewById(R.id.alc_dialog_save).performClick();
		assertFalse(broadcasted("com.velviria.action.ACTION_UPDATE_SETTING"));
	}

	@Test
	public void widgetShowsTheMonthAndFollowsTheButtons() {
		install(COMPANION);
		int id = widgets().createWidget(AlcWidgetCalendar4x4.class, R.layout.alc_wdt_calendar_4x4);
		Calendar today = Calendar.getInstance();
		View view = widgets().getViewFor(id);
		// Calendar months are 0-based, hence the +1: October 2026 reads "2026年10月".
		assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月", text(view, "alc_widget_calendar_date"));
		assertEquals(View.VISIBLE, cell(view, "alc_grid_background_", today).getVisibility());
		assertFalse(((TextView) cell(view, "alc_grid_jieri_", today)).getText().toString().isEmpty());

		broadcast(AlcWidgetCalendar4x4.ACTION_CLICK_NEXT);
		Calendar next = (Calendar) today.clone();
		next.add(Calendar.MONTH, 1);
		assertEquals(next.get(Calendar.YEAR) + "年" + (next.get(Calendar.MONTH) + 1) + "月", text(widgets().getViewFor(id), "alc_widget_calendar_date"));
		// Going back restores the current month, so the later cell() lookup for today searches the
		// right grid.
		broadcast(AlcWidgetCalendar4x4.ACTION_CLICK_PREV);

		// ext_data carries the tapped day in milliseconds; the tap is expected to mark that cell's
		// top view and open the companion app.
		Intent tap = new Intent(AlcWidgetCalendar4x4.ACTION_CLICK_ITEM).putExtra("ext_data", today.getTimeInMillis());
		new AlcWidgetCalendar4x4().onReceive(app(), tap);
		assertEquals(View.VISIBLE, cell(widgets().getViewFor(id), "alc_grid_top_", today).getVisibility());
		assertEquals(COMPANION, shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void widgetShowsTheInstallViewWithoutTheCompanionApp() {
		int id = widgets().createWidget(AlcWidgetCalendar4x4.class, R.layout.alc_wdt_calendar_4x4);
		assertNotNull(widgets().getViewFor(id).findViewById(R.id.alc_widget_install_shuli));
	}

	@Test
	public void publicHolidaysAreMarkedAndListed() {
		install(COMPANION);
		PreferenceUtils.setRegion(app(), 0);
		int id = widgets().createWidget(AlcWidgetCalendar4x4.class, R.layout.alc_wdt_calendar_4x4);
		Calendar october = Calendar.getInstance();
		// Only the date is changed; the time of day stays as now, which cell() ignores because it
		// compares the day number only.
		october.set(2026, Calendar.OCTOBER, 1);
		// the shown month follows the buttons: step to October 2026
		Calendar today = Calendar.getInstance();
		// Month distance to October 2026, e.g. from March 2025: (2026-2025)*12 + 9 - 2 = 19 NEXT
		// broadcasts; from a later month the sign flips and PREV is sent instead.
		int steps = (2026 - today.get(Calendar.YEAR)) * 12 + Calendar.OCTOBER - today.get(Calendar.MONTH);
		for (int i = 0; i < Math.abs(steps); i++) {
			broadcast(steps > 0 ? AlcWidgetCalendar4x4.ACTION_CLICK_NEXT : AlcWidgetCalendar4x4.ACTION_CLICK_PREV);
		}
		View view = widgets().getViewFor(id);
		assertEquals(View.VISIBLE, cell(view, "alc_grid_fest_", october).getVisibility());
		assertEquals("国庆节", ((TextView) cell(view, "alc_grid_jieri_", october)).getText().toString());

		AlcWidgetFactory list = new AlcWidgetFactory(app(), new Intent().putExtra("CALENDAR_MOTH", october.getTimeInMillis()));
		// onDataSetChanged is the RemoteViewsFactory hook where the list is built, so it runs
		// before the count is read.
		list.onDataSetChanged();
		assertTrue(list.getCount() > 0);
	}

	@Test
	public void otherRegionsListTheirOwnHolidays() {
		// No companion install here: the list factory is used directly and reads the region from
		// preferences.
		PreferenceUtils.setRegion(app(), 3);
		Calendar january = Calendar.getInstance();
		january.set(2026, Calendar.JANUARY, 15);
		AlcWidgetFactory list = new AlcWidgetFactory(app(), new Intent().putExtra("CALENDAR_MOTH", january.getTimeInMillis()));
		list.onDataSetChanged();
		assertEquals(2, list.getCount());
		// The list row is inflated with apply so its date text, in MM.dd form, can be read.
		assertEquals("01.01", ((TextView) list.getViewAt(0).apply(app(), null).findViewById(R.id.alc_wdt_list_item_date)).getText().toString());
	}

	@Test
	public void timeTickReachesTheWidgetOncePerDay() throws InterruptedException {
		localHour(10);
		install(COMPANION);
		int id = widgets().createWidget(AlcWidgetCalendar4x4.class, R.layout.alc_wdt_calendar_4x4);
		// Clears the services recorded at start so the next one taken is the one the tick caused.
		shadowOf(app()).clearStartedServices();
		app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idle();
		Intent update = shadowOf(app()).getNextStartedService();
		assertEquals(UITService.class.getName(), update.getComponent().getClassName());

		// flags 0 and start id 1, the values a first plain start would carry.
		Robolectric.buildService(UITService.class, update).create().startCommand(0, 1);
		// an IntentService works on its own thread; the widget marks the day when its broadcast arrives
		waitFor(() -> app().getSharedPreferences("widget_day", 0).getLong("alc_last_time_AlcWidgetCalendar4x4", 0) > 0);
		assertTrue(broadcasted("com.velviria.action.ACTION_UPDATE_IN_TIMES"));
		assertTrue(app().getSharedPreferences("widget_day", 0).getLong("alc_last_time_AlcWidgetCalendar4x4", 0) > 0);

		// the same day again: the widget keeps the month the user moved to
		broadcast(AlcWidgetCalendar4x4.ACTION_CLICK_NEXT);
		String shown = text(widgets().getViewFor(id), "alc_widget_calendar_date");
		// A second update on the same day must leave the month the user stepped to, shown by the
		// unchanged title.
		broadcast("com.velviria.action.ACTION_UPDATE_IN_TIMES");
		assertEquals(shown, text(widgets().getViewFor(id), "alc_widget_calendar_date"));
	}

	@Test
	public void watchServicesRestartEachOther() {
		// Destroying each watch service is expected to start the other one.
		Robolectric.buildService(UITWatchService.class).create().destroy();
		assertEquals(UITWatchService2.class.getName(), lastStartedService());
		Robolectric.buildService(UITWatchService2.class).create().destroy();
		assertEquals(UITWatchService.class.getName(), lastStartedService());
	}
}
