/*
 * Supplies the rows of a home-screen widget list showing the festivals of one month. The
 * constructor fixes the shown month and the selected day from the launching Intent; initData, run
 * from onDataSetChanged, loads that month's almanac days and builds one AlcFeast per day with a
 * named first festival; getCount and getViewAt then read that list to build each row. Until
 * initData runs the list is empty and no rows appear.
 */
package oms.mmc.plug.widget.factory;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.velviria.core.log.LG;
import com.velviria.feast.core.Feast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.plug.widget.data.AlmanacData;
import oms.mmc.plug.widget.data.AlmanacHelper;
import oms.mmc.plug.widget.data.CommonData;
import oms.mmc.plug.widget.modul.R;
import oms.mmc.plug.widget.util.TimeUtils;

public class AlcWidgetFactory implements RemoteViewsService.RemoteViewsFactory {
	private String TAG = "[wdt factory]";

	/**
	 * list数据集合
	 */
	private ArrayList<AlcFeast> mFeastList = new ArrayList<>();
	private Calendar currentMothCalendar = Calendar.getInstance();
	private Calendar selectCalendar = Calendar.getInstance();
	private Context mContext;

	/**
	 * Both times default to the current time when the Intent lacks the extra, so a bare Intent
	 * shows the current month with today selected.
	 */
	public AlcWidgetFactory(Context context, Intent intent) {
		mContext = context;
		mFeastList.clear();
		long tempTime = System.currentTimeMillis();
		//当前所选的月份
		long currentMothTime = intent.getLongExtra(CommonData.AlcWidget.CALENDAR_MOTH,tempTime);
		long selectTime = intent.getLongExtra(CommonData.AlcWidget.CALENDAR_TODAY, tempTime);
		currentMothCalendar.setTimeInMillis(currentMothTime);
		selectCalendar.setTimeInMillis(selectTime);
		LG.i(TAG + "currentMothTime" +currentMothTime);
		LG.i(TAG + " selectTime"+selectTime);
	}


	public void initData() {

		// The list is cleared only after loading, then rebuilt from scratch on every call.
		List<AlmanacData> datas = AlmanacHelper.getMonthDatas(mContext, currentMothCalendar,true);
		mFeastList.clear();
		// "MM.dd" turns 5 March into "03.05".
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("MM.dd");
		for (AlmanacData data : datas) {
			List<Feast> tempFeastList = data.festivalList;
			// Only the first festival of a day is listed; days with no festivals are skipped.
			if( tempFeastList != null && tempFeastList.size() >0 ) {
				Feast tempFeast = tempFeastList.get(0);
				String tempDate = simpleDateFormat.format(data.solar.getTimeInMillis());
				// This flag later picks the highlight colours in getViewAt.
				boolean isSelect = TimeUtils.isSameDay(data.solar, selectCalendar);
				// Days whose solar date lies outside the shown month are dropped, as is a first
				// festival with an empty name.
				boolean isSameMoth = TimeUtils.isSameMonth(data.solar,currentMothCalendar);
				//需要是所选择月份的
				if (!TextUtils.isEmpty(tempFeast.name) && isSameMoth) {
					LG.i(TAG + " tempFeast:"+tempFeast.name);
					mFeastList.add(new AlcFeast(tempFeast.name,tempDate,isSelect));
				}
			}
		}
	}

	@Override
	public void onCreate() {
		LG.i(TAG + "AlcWidgetFactory onCreat.....");
	}

	@Override
	public void onDataSetChanged() {
		LG.i(TAG + "AlcWidgetFactory onDataSetChanged.....");
		initData();
	}

	@Override
	public void onDestroy() {
		mFeastList.clear();
	}

	@Override
	public int getCount() {
		return mFeastList.size();
	}

	@Override
	public RemoteViews getViewAt(int position) {
		LG.i("[]getViewAt, position=" + position);
		// Positions outside 0 to count - 1 yield null rather than an exception.
		if (position < 0 || position >= getCount()) {
			return null;
		}

		LG.i("getViewAt, position=" + position);
		AlcFeast temp = mFeastList.get(position);
		RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.alc_wdt_list_item);
		views.setTextViewText(R.id.alc_wdt_list_item_text, temp.feastName);
		views.setTextViewText(R.id.alc_wdt_list_item_date, temp.feastDate);
		Resources resources = mContext.getResources();
		// The selected day uses the weekend text colour for name and date; other rows use the
		// festival colour for the name and white for the date.
		if (temp.isSelect) {
			views.setTextColor(R.id.alc_wdt_list_item_text,resources.getColor(R.color.alc_widget_calendar_weekend_text));
			views.setTextColor(R.id.alc_wdt_list_item_date,resources.getColor(R.color.alc_widget_calendar_weekend_text));
		}else{
			views.setTextColor(R.id.alc_wdt_list_item_text,resources.getColor(R.color.alc_widget_jieri_color));
			views.setTextColor(R.id.alc_wdt_list_item_date,resources.getColor(android.R.color.white));
		}

		return views;
	}

	/**
	 * Returning null lets the host show its default loading view.
	 */
	@Override
	public RemoteViews getLoadingView() {
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * The row position doubles as the item id.
	 */
	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public boolean hasStableIds() {
		LG.i("hasStableIds");
		return true;
	}

	/**
	 * One list row: festival name, its "MM.dd" date and whether it is the selected day; toString
	 * joins the three with '#'.
	 */
	public static class AlcFeast{
		public AlcFeast(String name,String date,boolean is){
			feastName = name;
			feastDate = date;
			isSelect = is;
		}
		public String feastName ;
		public String feastDate ;
		public boolean isSelect;
		@Override
		public String toString(){
			return feastName + "#" + feastDate +"#"+isSelect;
		}
	}
}
