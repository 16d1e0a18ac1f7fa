/*
 * Checks the base activity's layout contract: a screen's content lands inside the base container;
 * the top bar, ad slot and bottom layout stay hidden unless requested before setContentView;
 * fragments are hosted in the same container; and setTitle writes into the top bar.
 */
package oms.mmc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import oms.mmc.R;
import oms.mmc.clean.AppTestBase;
import oms.mmc.clean.base.MyBaseMMCFragment;
import oms.mmc.clean.ui.MyBaseMMCActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BaseScreensTest extends AppTestBase {

	public static class PlainScreen extends MyBaseMMCActivity {
		/**
		 * Kept so the test can check which parent the content view ended up in.
		 */
		TextView content;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			content = new TextView(this);
			setContentView(content);
		}
	}

	public static class TopBarScreen extends BaseMMCActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestTopView(true);
			requestAds(true);
			setContentView(new TextView(this));
			// too late: the flags were read when the content view was set
			requestTopView(false);
		}
	}

	public static class PageFragment extends MyBaseMMCFragment {
		@Override
		public View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
			TextView text = new TextView(inflater.getContext());
			text.setText("page");
			return text;
		}
	}

	@Test
	public void contentSitsInTheContainerWithoutBarsByDefault() {
		PlainScreen screen = Robolectric.buildActivity(PlainScreen.class).setup().get();
		ViewGroup base = (ViewGroup) screen.findViewById(R.id.oms_mmc_base_layout);
		// The activity wraps the content in its own container instead of making it the window's
		// root.
		assertSame(base, screen.content.getParent());
		assertEquals(View.GONE, screen.getTopBarView().getVisibility());
		assertEquals(View.GONE, screen.getAdView().getVisibility());
		assertEquals(View.GONE, screen.getBottomLayout().getVisibility());

		screen.replaceFragment(new PageFragment());
		// Fragment transactions commit asynchronously; idling lets this one run.
		idle();
		// The fragment is found by the container id it was placed into.
		Fragment page = screen.getSupportFragmentManager().findFragmentById(R.id.oms_mmc_base_layout);
		// The fragment's own view also holds a container with the base id, and its first child is
		// the view that getFragmentView returned.
		assertEquals("page", ((TextView) ((ViewGroup) page.getView().findViewById(R.id.oms_mmc_base_layout)).getChildAt(0)).getText());
	}

	@Test
	public void requestsAreReadWhenTheContentIsSet() {
		TopBarScreen screen = Robolectric.buildActivity(TopBarScreen.class).setup().get();
		// Both stay visible even though requestTopView(false) ran after setContentView.
		assertEquals(View.VISIBLE, screen.getTopBarView().getVisibility());
		assertEquals(View.VISIBLE, screen.getAdView().getVisibility());
		screen.setTitle("标题");
		// setTitle is routed to the top bar's title view.
		assertEquals("标题", screen.getTopBarView().getTopTextView().getText());
	}
}
