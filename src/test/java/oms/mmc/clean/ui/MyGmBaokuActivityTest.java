/*
 * Checks the app list screen reached through goBaoKu: pages loaded from the MakerServer,
 * install-state buttons, item clicks, the empty view with its reload button, and the icon loader's
 * cache. open() starts the screen the way callers do, then waits for the answer from another
 * thread, which is either a filled list or the empty layout. The tests then read rows through the
 * adapter rather than through laid-out children.
 */
package oms.mmc.clean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import oms.mmc.clean.AppTestBase;
import oms.mmc.clean.R;
import oms.mmc.fortunetelling.gm.treasury.baoku.ThumbnailLoader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stub.server.MakerServer;

public class MyGmBaokuActivityTest extends AppTestBase {

	@Before
	public void server() throws Exception {
		MakerServer.start();
	}

	private MyGmBaokuActivity open() throws InterruptedException {
		// A plain activity calls goBaoKu, so the screen gets the same intent that real callers
		// build.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		MyGmBaokuActivity.goBaoKu(caller);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		MyGmBaokuActivity activity = Robolectric.buildActivity(MyGmBaokuActivity.class, intent).setup().get();
		// A count above 1 means at least one app besides the loading footer; the empty layout
		// covers the server-down case, so the wait ends in both cases.
		waitFor(() -> list(activity).getAdapter().getCount() > 1 || activity.findViewById(R.id.baoku_empty_layout).getVisibility() == View.VISIBLE);
		return activity;
	}

	private static ListView list(MyGmBaokuActivity activity) {
		return (ListView) activity.findViewById(R.id.baoku_listview);
	}

	private static View row(MyGmBaokuActivity activity, int position) {
		ListView list = list(activity);
		// A null convertView makes the adapter build a fresh row on each call.
		return list.getAdapter().getView(position, null, list);
	}

	private void installed(String pkg, int versionCode) {
		install(pkg);
		// Sets the installed package's version so the screen can compare it with the listed app.
		PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(pkg);
		info.versionCode = versionCode;
	}

	@Test
	public void listsThePagesWithInstallStates() throws Exception {
		// App 1 at version 9 is expected to count as current and app 2 at version 1 as outdated;
		// app 3 is not installed.
		installed(MakerServer.appPackage(1), 9);
		installed(MakerServer.appPackage(2), 1);
		MyGmBaokuActivity activity = open();
		ListView list = list(activity);
		// a first page and the loading footer
		assertEquals(10 + 1, list.getAdapter().getCount());
		assertEquals("推荐应用1", ((TextView) row(activity, 0).findViewById(R.id.baoku_item_title_text)).getText());
		assertEquals("打开", ((Button) row(activity, 0).findViewById(R.id.baoku_item_install_btn)).getText());
		assertEquals("更新", ((Button) row(activity, 1).findViewById(R.id.baoku_item_install_btn)).getText());
		assertEquals("安装", ((Button) row(activity, 2).findViewById(R.id.baoku_item_install_btn)).getText());

		// Clicking an installed app launches it, and clicking one that is not installed opens its
		// store page.
		list.performItemClick(row(activity, 0), 0, 0);
		assertEquals(MakerServer.appPackage(1), shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
		list.performItemClick(row(activity, 2), 2, 2);
		assertEquals("market://details?id=" + MakerServer.appPackage(3), shadowOf(app()).getNextStartedActivity().getDataString());

		// scrolling to the end loads the next pages; the last one is short and the footer goes
		for (int pages = 2; pages <= 3; pages++) {
			// Sets the touch-scroll state first, then selects the last row and runs a layout pass,
			// then calls onScroll with the current count as the total, which triggers the next
			// page load.
			activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			list.setSelection(list.getAdapter().getCount() - 1);
			idle();
			int before = list.getAdapter().getCount();
			activity.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), before);
			waitFor(() -> list.getAdapter().getCount() > before);
		}
		// Page 3 is shorter than a full page, so the footer is removed and the count equals the
		// number of apps served.
		assertEquals(MakerServer.APP_COUNT, list.getAdapter().getCount());
	}

	@Test
	public void aReusedIconViewKeepsItsNewAppsIcon() throws Exception {
		// The resource passed is the placeholder; a drawable built from a downloaded bitmap
		// reports -1 as its resource id, which is what the wait checks.
		ThumbnailLoader loader = new ThumbnailLoader(R.drawable.sysclear_short_cut_center);
		String first = "http://baoku.vendor.example/baoku/icon/1.png", second = "http://baoku.vendor.example/baoku/icon/2.png";
		ImageView other = new ImageView(app()), row = new ImageView(app());
		loader.loadAppIcon(other, second);
		waitFor(() -> shadowOf(other.getDrawable()).getCreatedFromResId() == -1);
		Bitmap secondIcon = ((BitmapDrawable) other.getDrawable()).getBitmap();
		// the row asks for the first icon, then is reused for the cached second one
		loader.loadAppIcon(row, first);
		loader.loadAppIcon(row, second);
		// Gives the download of the first icon a second to finish; the row must still show the
		// cached second bitmap, the very same instance.
		settle();
		assertSame(secondIcon, ((BitmapDrawable) row.getDrawable()).getBitmap());
	}

	@Test
	public void anEmptyAnswerShowsTheEmptyViewAndReloads() throws Exception {
		// With the server stopped, the answer is empty.
		MakerServer.stop();
		MyGmBaokuActivity activity = open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.baoku_empty_layout).getVisibility());

		MakerServer.start();
		activity.findViewById(R.id.baoku_reload_btn).performClick();
		waitFor(() -> list(activity).getAdapter().getCount() > 1);
		assertEquals(View.GONE, activity.findViewById(R.id.baoku_empty_layout).getVisibility());
		// More than 10 means a full first page plus the footer.
		assertTrue(list(activity).getAdapter().getCount() > 10);
	}
}
