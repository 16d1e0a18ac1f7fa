package oms.mmc.clean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import oms.mmc.plug.widget.WidgetConfig;
import oms.mmc.plug.widget.data.AlmanacHelper;
import oms.mmc.plug.widget.data.cache.CacheData;
import oms.mmc.plug.widget.ui.AlcWidgetCalendar4x4;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Robolectric runs every test in one process, while the app keeps process-wide singletons: each test ends by
 * dropping them, so the next test's application starts as a fresh process would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public abstract class AppTestBase {

	protected static final String COMPANION = "oms.mmc.fortunetelling.gmpay.almanac2";

	protected Application app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for work on other threads, running the main looper meanwhile. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(25);
		}
		idle();
	}

	/** The class of the last service started, taking every started service off the list. */
	protected String lastStartedService() {
		Intent last = null;
		for (Intent started; (started = shadowOf(app()).getNextStartedService()) != null;) {
			last = started;
		}
		return last.getComponent().getClassName();
	}

	/** Installs an app with a launcher activity. */
	protected void install(String pkg) {
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	@After
	public void resetProcess() throws Exception {
		AlmanacHelper.release(app());
		CacheData.getInstance().clearCachedDatas();
		setStatic(WidgetConfig.class, "CURRENT", null);
		for (String name : new String[] { "mCurrentCalendar", "mDayCalendar", "mSelectCalendar", "mCurrentDay" }) {
			setStatic(AlcWidgetCalendar4x4.class, name, null);
		}
	}
}
