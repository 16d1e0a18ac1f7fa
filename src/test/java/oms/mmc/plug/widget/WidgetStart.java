/*
 * Prints what a user would see instead of asserting anything: the dialog MainActivity opens, the
 * widget layout before and after the companion app is installed, and then the weekday header and
 * the 6x7 grid of the month. Each grid cell joins the date with its festival text, and each column
 * is padded to eight characters.
 */
package oms.mmc.plug.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import oms.mmc.clean.AppTestBase;
import oms.mmc.plug.widget.activity.MainActivity;
import oms.mmc.plug.widget.modul.R;
import oms.mmc.plug.widget.ui.AlcWidgetCalendar4x4;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: boots the app in Robolectric, opens MainActivity and places the month widget, printing what a user
 * would see. Run it with {@code mvn -q test -Dtest=WidgetStart}.
 */
public class WidgetStart extends AppTestBase {

	@Test
	public void start() {
		System.out.println("\napplication: " + app().getClass().getName());
		Robolectric.buildActivity(MainActivity.class).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("MainActivity shows: " + (dialog == null ? "no dialog" : dialog.getClass().getSimpleName()));

		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
		// Before the install the widget is expected to show the install view, so only the presence
		// of that view is checked.
		View view = widgets.getViewFor(widgets.createWidget(AlcWidgetCalendar4x4.class, R.layout.alc_wdt_calendar_4x4));
		System.out.println("widget without the companion app: "
				+ (view.findViewById(R.id.alc_widget_install_shuli) != null ? "install view" : "month view"));

		install(COMPANION);
		// A second widget is created after the install and its view is read for the month grid.
		view = widgets.getViewFor(widgets.createWidget(AlcWidgetCalendar4x4.class, R.layout.alc_wdt_calendar_4x4));
		System.out.println("widget with the companion app: " + text(view, "alc_widget_calendar_date"));
		StringBuilder row = new StringBuilder();
		for (String day : new String[] { "sun", "mon", "tue", "wed", "thu", "fri", "sat" }) {
			row.append(String.format("%-8s", text(view, "alc_week_" + day)));
		}
		System.out.println(row);
		for (int r = 1; r <= 6; r++) {
			row.setLength(0);
			for (int c = 1; c <= 7; c++) {
				String cell = text(view, "alc_grid_date_" + r + "_" + c) + " " + text(view, "alc_grid_jieri_" + r + "_" + c);
				// trim drops the joining space when the festival text is empty; %-8s counts
				// characters, so wide CJK text takes more screen width and the columns can drift.
				row.append(String.format("%-8s", cell.trim()));
			}
			System.out.println(row);
		}
	}

	/**
	 * Resolves a view id from its resource name; an unknown name or a non-TextView ends in an
	 * exception.
	 */
	private String text(View root, String idName) {
		return ((TextView) root.findViewById(app().getResources().getIdentifier(idName, "id", app().getPackageName()))).getText().toString();
	}
}
