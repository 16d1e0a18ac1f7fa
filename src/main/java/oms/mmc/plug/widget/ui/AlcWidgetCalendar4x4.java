/*
 * Drives a month-calendar home-screen widget. onReceive handles month navigation, day taps,
 * periodic ticks and setting changes. It adjusts static Calendar state and then calls update,
 * which runs onUpdate for every placed instance of this provider. getRemoteViews builds one of two
 * layouts: an install prompt when LaunchHelper returns no launch intent, or a 6×7 date grid with
 * week labels, navigation, settings and a list. setupItems fills each grid cell from that shared
 * static state.
 */
package oms.mmc.plug.widget.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.velviria.core.log.LG;
import com.velviria.core.uit.UITAction;

import java.util.Calendar;
import java.util.List;

import oms.mmc.plug.widget.activity.SettingActivity;
import oms.mmc.plug.widget.data.AlmanacData;
import oms.mmc.plug.widget.data.AlmanacHelper;
import oms.mmc.plug.widget.data.TextDataUtils;
import oms.mmc.plug.widget.helper.UmengHelper;
import oms.mmc.plug.widget.modul.R;
import oms.mmc.plug.widget.pref.PreferenceUtils;
import oms.mmc.plug.widget.service.AlcWidgetService;
import oms.mmc.plug.widget.ui.base.AlcBaseDayWidget;
import oms.mmc.plug.widget.util.LanguageUtils;
import oms.mmc.plug.widget.util.LaunchHelper;
import oms.mmc.plug.widget.util.TimeUtils;

public class AlcWidgetCalendar4x4 extends AlcBaseDayWidget{


    private static final boolean DEBUG = true;
    /**
     * The month being displayed. Prev and next move it, and a new day or a settings change resets
     * it to now. The cell matching its day-of-month is also highlighted.
     */
    private static Calendar mCurrentCalendar = null;
    /**
     * Reset to now on every non-empty action. Its time is passed to the list service as "today",
     * or -1 if it was never set.
     */
    private static Calendar mDayCalendar = null;
    /**
     * The day last tapped in the grid, used to show the selection marker. It is null until the
     * first tap.
     */
    private static Calendar mSelectCalendar = null;
    /**
     * The yyyyMMdd text of the day the last tick was handled, so the daily reset runs once per
     * date.
     */
    private static String mCurrentDay = null;

    // 前进后退的点击事件
    public static final String ACTION_CLICK_PREV = "widget_action_click_prev";
    public static final String ACTION_CLICK_NEXT = "widget_action_click_next";
    // 点击当前日期的响应事件，点击弹出当天的日历信息
    public static final String ACTION_CLICK_ITEM = "widget_action_click_item";
    // 更新“数立”的UI
    public static final String ACTION_UPDATE_UI = "widget_action_update_ui";
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		
        String action = intent.getAction();
        
        // Actions without a name are dropped before any static state changes.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        
        // 每次action的时候，都要进行初始化，保证数据的正确
        if (mCurrentCalendar == null) {
            mCurrentCalendar = Calendar.getInstance();
        }
        mDayCalendar = Calendar.getInstance();
        
        // 上一个月
        if (ACTION_CLICK_PREV.equals(action)) {
            LG.i("[widget] 上一个月");
            // Calendar clamps the day when moving months. For example, 31 March minus one month
            // becomes the last day of February.
            mCurrentCalendar.add(Calendar.MONTH, -1);
            update(context);
        } else if (ACTION_CLICK_NEXT.equals(action)) {
        	LG.i("[widget] 下一个月");
            mCurrentCalendar.add(Calendar.MONTH, 1);
            update(context);
        } else if (ACTION_CLICK_ITEM.equals(action)) {
            long timeInMillis = intent.getLongExtra(Extra.DATA, 0);
            // 0 means the extra was missing, so nothing is selected or launched.
            if (0L != timeInMillis) {
            	mSelectCalendar = Calendar.getInstance();
            	mSelectCalendar.clear();
            	mSelectCalendar.setTimeInMillis(timeInMillis);
            	// Redraws before launching, so the selection marker appears even if the launch
            	// below fails.
            	update(context);
            	
                Intent intentShuLi = LaunchHelper.getShuLiIntent(context);
                if (intentShuLi != null) {
                    // A receiver context has no activity task, so the new-task flag is needed to
                    // start an activity from here.
                    intentShuLi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intentShuLi);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } else if (UITAction.ACTION_UPDATE_IN_TIMES.equals(action)) {
            // 更新当前日期
            String temp = TimeUtils.timestamp2Str(mDayCalendar.getTimeInMillis()/1000, "yyyyMMdd");
            // The first tick after the process starts always passes, because mCurrentDay is null.
            // Later ticks pass only once the date text changes.
            if (mCurrentDay == null || !mCurrentDay.equals(temp)) {
            	LG.i("[widget] ACTION_UPDATE_IN_TIMES");
                UmengHelper.installShuLiCount(context);

                mCurrentDay = temp;
                // 修改当前的日历
                mCurrentCalendar = Calendar.getInstance();
                // Jumps back to the current month on a new day, then redraws.
                update(context);
            }
      
        } else if(Action.ACTION_UPDTAE_SETTING.equals(action)) {
        	// A settings change also returns the view to the current month before redrawing.
        	mCurrentCalendar = Calendar.getInstance();
            update(context);
        } else if (ACTION_UPDATE_UI.equals(action)) {
            // 点击数立更新的功能
            update(context);
        }
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
        }
	
	private void update(Context context) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		ComponentName name = getComponentName(context);
		int[] id = manager.getAppWidgetIds(name);
		// Passes every widget id of this provider, so all placed instances redraw, not just the
		// one that was clicked.
		onUpdate(context, manager, id);
	}
	
	
	
	@Override
	public ComponentName getComponentName(Context context) {
		return new ComponentName(context, AlcWidgetCalendar4x4.class);
	}

	@Override
	protected String getEnableUmengId() {
		return "widget_solar_4x4_enable";
	}

	@Override
	protected String getDisableUmengId() {
		return "widget_solar_4x4_disable";
	}

	@Override
	public RemoteViews getRemoteViews(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

		if (mCurrentCalendar == null) {
			// getRemoteViews can run before any broadcast has set the month, so this defaults it
			// to now.
			mCurrentCalendar = Calendar.getInstance();
		}
		// Calendar months are zero-based, which is why the header adds 1.
		int month = mCurrentCalendar.get(Calendar.MONTH);

		Intent shuliIntent = LaunchHelper.getShuLiIntent(context);
		
		RemoteViews view;
		// 安装不成功的操作
		if (shuliIntent == null) {
			// With no launch intent, the install layout replaces the calendar entirely.
			view = new RemoteViews(context.getPackageName(), R.layout.alc_wdt_widget_install);
			// 点击安装数立
			Intent intent = null;
			String version = context.getString(R.string.alc_version);
			if(version.equals("gm")) {
				intent = LaunchHelper.getGoogleIntent(context);
			}
			if(intent == null) {
				// On a "gm" build the install button uses the intent from getGoogleIntent. It
				// falls back to SettingActivity when the build is not "gm" or that call returns
				// null.
				intent = new Intent(context, SettingActivity.class);
			}
			
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			view.setOnClickPendingIntent(R.id.alc_widget_install_shuli, pendingIntent);
			
			// 点击后立即刷新
			Intent shuaxinIntent = new Intent(ACTION_UPDATE_UI);
			shuaxinIntent.setComponent(getComponentName(context));
			PendingIntent shuaxinPendingIntent = PendingIntent.getBroadcast(context, 1111, shuaxinIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Sends ACTION_UPDATE_UI explicitly to this provider. After the other app is
			// installed, a tap redraws the widget and the grid layout replaces the prompt.
			view.setOnClickPendingIntent(R.id.alc_wigdet_shuaxin, shuaxinPendingIntent);
		} else {

			// 获取当前月份的日期数据
			List<AlmanacData> datas = AlmanacHelper.getMonthDatas(context, mCurrentCalendar, false);
			view = new RemoteViews(context.getPackageName(), R.layout.alc_wdt_calendar_4x4);

            // 设置星期
			String[] weekDays = TextDataUtils.getWeekDay(context, LanguageUtils.getResConfigCode(context));
            // Label i goes to the column id for i, with column 0 as Sunday.
            for (int i=0;i<weekDays.length;i++) {
            	setupWeekDays(view, weekDays[i], i);
            }
            
			// 前一个月的点击按钮事件
			Intent intentPre = new Intent(ACTION_CLICK_PREV);
			intentPre.putExtra(Extra.DATA, mCurrentCalendar.getTimeInMillis());
            intentPre.setComponent(getComponentName(context));
			// Uses its own request code. Flags of 0 let an existing matching PendingIntent be
			// reused.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1201, intentPre, 0);
			view.setOnClickPendingIntent(R.id.alc_nav_prev, pendingIntent);

			// 后一个月的点击按钮事件
            Intent intentNext = new Intent(ACTION_CLICK_NEXT);
            intentNext.putExtra(Extra.DATA, mCurrentCalendar.getTimeInMillis());
            intentNext.setComponent(getComponentName(context));
            pendingIntent = PendingIntent.getBroadcast(context, 1202, intentNext, 0);
            view.setOnClickPendingIntent(R.id.alc_nav_next, pendingIntent);

			// The header year comes from the eighth entry, the first cell of the second row. This
			// needs at least eight entries. The month comes from mCurrentCalendar instead.
			AlmanacData data = datas.get(7);
			view.setTextViewText(R.id.alc_widget_calendar_date,context.getString(R.string.alc_widget_calendar_date,data.solarYear,month+1));

			for (int row = 0; row < 6; row++) {
				for (int column = 0; column < 7; column++) {
					// Row-major index into the list. For example, row 5 column 6 gives 41, the
					// last of the 42 cells. Cells past the list's end are blanked. Rows and
					// columns are passed 1-based to match resource names.
					int pos = row * 7 + column;
					if (pos >= datas.size()) {
						// 不存在，则清空数据
						setupItems(context, view, null, row+1, column+1);
					} else {
						AlmanacData itemData = datas.get(pos);
						setupItems(context, view, itemData, row+1, column+1);
					}
				}
			}
			
			// 获取当前的天
			long todayTime = (mDayCalendar != null ? mDayCalendar.getTimeInMillis():-1);
			
			// 显示ListView的数据,先使用RemoteViews向服务转移数据，然后通过Service启动启动服务，然后在到服务中取
			Intent listIntent = new Intent(context, AlcWidgetService.class);
			listIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			listIntent.putExtra(AlcWidget.CALENDAR_MOTH, mCurrentCalendar.getTimeInMillis());
			listIntent.putExtra(AlcWidget.CALENDAR_TODAY, todayTime);
			// Intent equality ignores extras. Encoding the whole intent into its data keeps
			// intents for different widgets or months distinct, so each gets its own factory.
			listIntent.setData(Uri.parse(listIntent.toUri(Intent.URI_INTENT_SCHEME)));

			view.setRemoteAdapter(R.id.alc_widget_listview, listIntent);
			
			// 打开设置界面
			Intent settingIntent = new Intent(context,SettingActivity.class);
			settingIntent.putExtra(Action.ACIION_OPEN_SETTING, "open");
			// FLAG_UPDATE_CURRENT refreshes the extra on an existing PendingIntent with request
			// code 22.
			PendingIntent settingPendingIntent = PendingIntent.getActivity(context, 22, settingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			view.setOnClickPendingIntent(R.id.alc_widget_setting, settingPendingIntent);
		}
		
		return view;
	}

	@Override
	public int[] getIds() {
		return new int[]{R.id.alc_widget_listview};
	}

	/**
	 * 添加每个Item的点击事件
	 * @param context
	 * @param view
	 * @param data
	 */
	private void setOnItemClick(Context context, RemoteViews view, int id, AlmanacData data) {
		// 注意requestCode 一定要不一样，才能获取的到
		long timeInMillis = data.solar.getTimeInMillis();
		// Each day gets its own request code from its time in seconds. For example,
		// 1,700,000,000,000 ms gives 1,700,000,000. Without this, taps on different days would
		// share one PendingIntent.
		int broadcastId = (int) (timeInMillis / 1000);
		Intent intent = new Intent(ACTION_CLICK_ITEM);
		intent.setComponent(getComponentName(context));
		intent.putExtra(Extra.DATA, timeInMillis);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, broadcastId, intent, 0);
		view.setOnClickPendingIntent(id, pendingIntent);
	}
	

    private void setupWeekDays(RemoteViews view, String day, int column) {
        int weekId = getWeekDayId(column);
        view.setTextViewText(weekId, day);

    }
    
    /**
     * 获取日历最上面的text的id的值
     *
     * @param column
     * @return
     */
    private int getWeekDayId(int column) {
        // Maps columns 0 to 6 to Sunday through Saturday. Any other column yields 0.
        return column == 0 ? R.id.alc_week_sun : column == 1 ? R.id.alc_week_mon : column == 2 ? R.id.alc_week_tue : column == 3 ? R.id.alc_week_wed : column == 4 ? R.id.alc_week_thu : column == 5 ? R.id.alc_week_fri : column == 6 ? R.id.alc_week_sat : 0;
    }

	/**
	 * Static, so it persists across receiver instances. It opens SettingActivity only once while
	 * the launch intent stays missing, and resets once the intent is found.
	 */
	static boolean isAdd = false;
	
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		
		// isAdd 防止重复启动设置界面
		Intent intent = LaunchHelper.getShuLiIntent(context);
		if(intent == null && !isAdd) {
			isAdd = true;
			Intent settingIntent = new Intent(context,SettingActivity.class);
			// Started from a receiver context, so the new-task flag is needed.
			settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(settingIntent);
		} else if (intent != null) {
			isAdd = false;
		}
		
	}
	
	/**
	 * 设置每个Item的天和内容
	 *
	 * @param view
	 * @param data
	 * @param row
	 */

	private void setupItems(Context context, RemoteViews view, AlmanacData data, int row, int column) {

		// View ids are resolved by name from 1-based coordinates. For example, row 2 column 3
		// gives "alc_grid_date_2_3". itemId and layoutId resolve the same name.
		int dateId = getIdentifier(context, String.format("alc_grid_date_%d_%d", row, column));
		int jieriId = getIdentifier(context, String.format("alc_grid_jieri_%d_%d", row, column));
		int itemId = getIdentifier(context, String.format("alc_widget_calendar_grid_item_%d_%d", row, column));
		int festId = getIdentifier(context, String.format("alc_grid_fest_%d_%d", row, column));
		int layoutId = getIdentifier(context, String.format("alc_widget_calendar_grid_item_%d_%d", row, column));
		
		int backgroundId = getIdentifier(context, String.format("alc_grid_background_%d_%d", row, column));
		int selectDay = getIdentifier(context, String.format("alc_grid_top_%d_%d", row, column));

		// 首先清空数据，之前的数据会影响点击图标的样式
		view.setViewVisibility(itemId, View.VISIBLE);
		// RemoteViews updates apply on top of the previous state. Without this reset, a cell that
		// moves to another date or goes empty would keep its old text, highlight or markers.
		view.setTextViewText(dateId, "");
		view.setTextViewText(jieriId, "");
		view.setViewVisibility(backgroundId, View.GONE);
		view.setViewVisibility(festId, View.GONE);
		view.setViewVisibility(selectDay, View.GONE);
		

		if (data == null) {
			// 为空
			return;
		}

		// 颜色的集合
		boolean isWeekend = data.isWeekEnd;
		int weekendColor = context.getResources().getColor(R.color.alc_widget_calendar_weekend_text);
		int dayColor = context.getResources().getColor(R.color.alc_widget_calendar_day_text);

		// Cells from neighbouring months still get the selection and highlight markers. Only
		// in-month cells get text, colours and a click handler.
		boolean isCurrentMonth = TimeUtils.isSameMonth(data.solar, mCurrentCalendar);
		boolean isShowTop = TimeUtils.isSameDay(data.solar, mCurrentCalendar);
		boolean isSelect = false;
		if(mSelectCalendar != null) {
			isSelect = TimeUtils.isSameDay(data.solar, mSelectCalendar);
		}

		// 是否选中
		if(isSelect) {
			view.setViewVisibility(selectDay, View.VISIBLE);
		}else {
			view.setViewVisibility(selectDay, View.GONE);
		}

		// 是否显示当前日期
		if (isShowTop) {
			view.setViewVisibility(backgroundId, View.VISIBLE);
		}else {
			view.setViewVisibility(backgroundId, View.GONE);
		}

		if (isCurrentMonth) {
			// 当前日期

			//设置控件可见
			view.setViewVisibility(itemId, View.VISIBLE);

			// 设置阳历日期
			view.setTextViewText(dateId, String.valueOf(data.solarDay));
			view.setTextColor(dateId, isWeekend ? weekendColor : dayColor);
			// 设置阴历日期
			view.setTextViewText(jieriId, data.lunarDayStr);
			view.setTextColor(jieriId, isWeekend ? weekendColor : dayColor);

			// 设置可以点击进入到日历界面
			boolean isShowJieJiaRi = PreferenceUtils.getJrNative(context);

			// Only in-month cells are clickable, and each one sends its own date to
			// ACTION_CLICK_ITEM.
			setOnItemClick(context, view, layoutId, data);
			
			//都不显示节假日和节日
			if(PreferenceUtils.getRegion(context)>2||!isShowJieJiaRi){
				// A region above 2, or the native holiday setting turned off, hides both the lunar
				// text and the festival marker.
				view.setViewVisibility(jieriId, View.GONE);
				view.setViewVisibility(festId, View.GONE);
			}
			// 显示阴历日期
			if (isShowJieJiaRi && PreferenceUtils.getRegion(context) <= 2 ) {
				// 如果是日历日期和节假日均存在的条件下
				view.setTextColor(dateId, dayColor);
				// When lunar text is shown, both texts switch to the plain day colour, which
				// overrides the weekend colour set above.
				view.setTextColor(jieriId, dayColor);
				view.setViewVisibility(jieriId, View.VISIBLE);
			}

			// 显示法定节假日
			if (data.isPublicHoliday && isShowJieJiaRi) {
				view.setTextColor(dateId, dayColor);
				view.setTextColor(jieriId, dayColor);
				// This runs after the region check. A public holiday's marker therefore appears
				// whenever the native setting is on, even for regions above 2.
				view.setViewVisibility(festId, View.VISIBLE);
			}
		}

	}
}
