/*
 * Places each banner, interstitial and splash ad type into a fresh frame and checks what it
 * renders, counting an ad as rendered when a TextView reading AD appears anywhere in the tree.
 * Other tests edit the app's meta-data to show how missing keys or a non-Activity context leave
 * ads out. The rest start a full-screen ad, run a splash until it closes, and sort views by
 * visibility.
 */
package oms.mmc.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdView;


import oms.mmc.adview.ads.AdGdtAdView;
import oms.mmc.adview.ads.AdmobView;
import oms.mmc.adview.ads.AdmogoSplashAdView;
import oms.mmc.adview.ads.AdsMogoAdView;
import oms.mmc.adview.ads.IAdView;
import oms.mmc.adview.ads.MogoCustomSizeAds;
import oms.mmc.adview.ads.baiduvideo.VisibilityChecker;
import oms.mmc.app.BaseMMCActivity;
import oms.mmc.clean.AppTestBase;
import oms.mmc.clean.base.BaseApplication;
import oms.mmc.clean.views.GmAdview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class AdViewsTest extends AppTestBase {

	/**
	 * A minimal screen that asks for ads before setting its content, so the base activity shows
	 * its ad slot.
	 */
	public static class AdScreen extends BaseMMCActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestAds(true);
			setContentView(new FrameLayout(this));
		}
	}

	private Activity activity() {
		// A plain activity, already created, started and resumed, to host the frames.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Depth-first search that stops at the first TextView whose text is exactly AD; a TextView
	 * with any other text ends its branch.
	 */
	private static boolean showsBox(View view) {
		if (view instanceof TextView) {
			return "AD".contentEquals(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (showsBox(((ViewGroup) view).getChildAt(i))) return true;
			}
		}
		return false;
	}

	/**
	 * Replaces the activity's content with a new frame, loads the ad into it and idles so posted
	 * work finishes, then resumes and pauses the ad, leaving it paused.
	 */
	private FrameLayout place(Activity activity, IAdView ad) {
		FrameLayout parent = new FrameLayout(activity);
		activity.setContentView(parent);
		ad.setAdView(activity, parent, true);
		idle();
		ad.onResume(activity, parent);
		ad.onPause(activity, parent);
		return parent;
	}

	@Test
	public void eachAdViewShowsItsBox() {
		Activity activity = activity();
		for (IAdView ad : new IAdView[] { new AdmobView(), new GmAdview(), new AdsMogoAdView(), new AdGdtAdView() }) {
			FrameLayout parent = place(activity, ad);
			assertTrue(ad.getClass().getSimpleName(), showsBox(parent));
			// Each ad is destroyed before the next one replaces the content.
			ad.onDestroy(activity, parent);
		}
		AdmobView admob = new AdmobView();
		place(activity, admob);
		// place ends with onPause, so the AdMob banner reports paused.
		assertTrue(admob.getAds().isPaused());
		// The unit ID comes from the app's meta-data.
		assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/BANNER0000", admob.getAds().getAdUnitId());

		// the screen's ad slot holds the app's banner
		AdScreen screen = Robolectric.buildActivity(AdScreen.class).setup().get();
		// The slot's first child is an AdMob AdView, built by the base activity because the screen
		// requested ads.
		assertTrue(screen.getAdView().getChildAt(0) instanceof AdView && showsBox(screen.getAdView()));
	}

	@Test
	public void customSizeAdsRunTheAppsInterstitialAdapter() {
		Activity activity = activity();
		MogoCustomSizeAds ads = new MogoCustomSizeAds();
		// An array so the anonymous listener can store the view it receives.
		final ViewGroup[] received = new ViewGroup[1];
		ads.setAdsListener(new IAdView.AdsListener() {
			@Override
			public void onAdsReceived(ViewGroup adView) {
				received[0] = adView;
			}

			@Override
			public void onAdsClicked() {
			}
		});
		FrameLayout parent = place(activity, ads);
		// the adapter requested the YCM interstitial and showed it
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The listener received the same ad view that the wrapper exposes, and it rendered into
		// the frame.
		assertTrue(received[0] == ads.getAds() && showsBox(parent));
	}

	@Test
	public void missingKeysOrActivityLeaveTheAdsOut() {
		// Edits the installed package's meta-data in place, so the ad classes read the changed
		// values.
		ApplicationInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).applicationInfo;
		info.metaData.remove("ADSMOGO_APPKEY");
		AdsMogoAdView mogo = new AdsMogoAdView();
		FrameLayout parent = place(activity(), mogo);
		// Without the key, nothing is added to the frame and no ad view is created.
		assertEquals(0, parent.getChildCount());
		assertNull(mogo.getAds());

		// no meta-data at all: no mogo ad, and AdMob takes its default ID
		info.metaData = null;
		// With the meta-data null, the mogo view still adds nothing.
		assertEquals(0, place(activity(), new AdsMogoAdView()).getChildCount());
		AdmobView admob = new AdmobView();
		place(activity(), admob);
		// AdMob falls back to a built-in unit ID.
		assertEquals("a151b136fee22c7", admob.getAds().getAdUnitId());

		// outside an activity the GDT banner is not made, and destroy has nothing to release
		AdGdtAdView gdt = new AdGdtAdView();
		// The application context is not an Activity.
		gdt.setAdView(app(), new FrameLayout(app()), true);
		// A null parent is accepted because no banner was made.
		gdt.onDestroy(app(), null);
		assertNull(gdt.getAds());
	}

	@Test
	public void fullScreenAdLoadsAndShows() {
		((BaseApplication) app()).showFullScreenAds();
		// Loading is asynchronous; idling lets it finish and start the ad activity.
		idle();
		assertEquals(AdActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void splashStartsTheNextScreenWhenItCloses() {
		Activity activity = activity();
		AdmogoSplashAdView splash = new AdmogoSplashAdView();
		Intent next = new Intent(activity, Activity.class);
		// Set before placing, so the splash knows what to launch when it closes.
		splash.setNextIntent(next);
		FrameLayout parent = place(activity, splash);
		assertTrue(showsBox(parent));
		// Advancing the main looper by three seconds lets the splash time out and close.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(next, shadowOf(app()).getNextStartedActivity());
		assertTrue(!showsBox(parent));
	}

	@Test
	public void visibilityStates() throws Exception {
		Activity activity = activity();
		FrameLayout root = new FrameLayout(activity);
		View shown = new View(activity);
		View hidden = new View(activity);
		View covered = new View(activity);
		root.addView(shown, new FrameLayout.LayoutParams(100, 100));
		root.addView(hidden, new FrameLayout.LayoutParams(100, 100));
		FrameLayout.LayoutParams offScreen = new FrameLayout.LayoutParams(100, 100);
		// -80 leaves only the bottom 20 of its 100 rows inside the root, so 20 percent of the view
		// is shown.
		offScreen.topMargin = -80;
		root.addView(covered, offScreen);
		hidden.setVisibility(View.INVISIBLE);
		activity.setContentView(root);
		idle();

		assertEquals(VisibilityChecker.SHOW_STATE_SHOW, VisibilityChecker.getViewState(shown));
		assertEquals(VisibilityChecker.SHOW_STATE_NOT_VISIBLE, VisibilityChecker.getViewState(hidden));
		assertEquals(VisibilityChecker.SHOW_STATE_LOWER_THAN_MIN_SHOWPERCENT, VisibilityChecker.getViewState(covered));
		// With the screen not interactive, even the fully shown view reports SCREEN_OFF.
		shadowOf((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		assertEquals(VisibilityChecker.SHOW_STATE_SCREEN_OFF, VisibilityChecker.getViewState(shown));
	}
}
