package oms.mmc.clean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import com.umeng.message.PushAgent;
import com.velviria.push.core.MMCPushAgent;
import com.velviria.push.core.PushReminder;
import com.velviria.push.core.bizs.user.SaveUserImpl;
import com.velviria.push.core.bizs.user.SaveUserRequest;

import oms.mmc.pay.OrderAsync;
import oms.mmc.plug.widget.WidgetConfig;
import oms.mmc.plug.widget.data.AlmanacHelper;
import oms.mmc.plug.widget.data.cache.CacheData;
import oms.mmc.plug.widget.ui.AlcWidgetCalendar4x4;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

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

	/** Lets work on other threads run for a second. */
	protected static void settle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			idle();
			Thread.sleep(25);
		}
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

	private final TimeZone mZone = TimeZone.getDefault();

	/**
	 * Moves the local clock to the given hour by choosing the time zone (an Etc/GMT zone, which has no summer time),
	 * and sets the framework's clock, which starts at 1970 under Robolectric, to the real time the app reads.
	 */
	protected static void localHour(int hour) {
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		int offset = Math.floorMod(hour - utcHour + 12, 24) - 12;
		TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT" + (offset <= 0 ? "+" : "-") + Math.abs(offset)));
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}

	/** A device with its shared storage mounted (Robolectric keeps it in a temporary folder). */
	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void resetProcess() throws Exception {
		TimeZone.setDefault(mZone);
		AlmanacHelper.release(app());
		CacheData.getInstance().clearCachedDatas();
		setStatic(WidgetConfig.class, "CURRENT", null);
		setStatic(OrderAsync.class, "sInstance", null);
		setStatic(PushAgent.class, "instance", null);
		for (Class<?> type : new Class<?>[] { MMCPushAgent.class, PushReminder.class, SaveUserRequest.class, SaveUserImpl.class }) {
			setStatic(type, "INSTANCE", null);
		}
		for (String name : new String[] { "mCurrentCalendar", "mDayCalendar", "mSelectCalendar", "mCurrentDay" }) {
			setStatic(AlcWidgetCalendar4x4.class, name, null);
		}
	}
}
