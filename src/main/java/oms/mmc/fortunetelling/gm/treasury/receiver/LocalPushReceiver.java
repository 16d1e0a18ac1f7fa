/*
 * Shows at most one local notification per evening for an app chosen by the download service. On
 * each alarm or wake broadcast it stops the alarm if push is disabled. Otherwise, between 20:00
 * and 23:59, and only if no notification was recorded in that window today, it starts
 * DownBaokuInfoService, waits 3 seconds, then reads the package, title and description the service
 * stored in the "settings" preferences. If a package and title are present it posts the
 * notification, advances the rotation position and records the time.
 */
package oms.mmc.fortunetelling.gm.treasury.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.RemoteViews;

import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Random;

import oms.mmc.fortunetelling.gm.treasury.R;
import oms.mmc.fortunetelling.gm.treasury.aCache.ACache;
import oms.mmc.fortunetelling.gm.treasury.baoku.ThumbnailLoader;
import oms.mmc.fortunetelling.gm.treasury.push.LocalPushManager;
import oms.mmc.fortunetelling.gm.treasury.service.DownBaokuInfoService;
import oms.mmc.fortunetelling.gm.treasury.service.goGmService;
import oms.mmc.util.L;

public class LocalPushReceiver extends AbsNoticeReceiver {
	public static final int ID_RIGHT = 4691;
	private static int KaiGuanId = 68;
	private static final int LOCAL_PUSH_ID = 10000;
	private Random mRandom = new Random();
	private static final int TIME_PM_START = 20;
	private static final int TIME_PM_END = 23;

	// 保存推送的应用信息和推送位置
	private SharedPreferences sp;
	private ThumbnailLoader thumbnailLoader;

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

	}
	/**
	 * Written by the delayed task and read by notifyPush, which puts packagename into the click
	 * intent.
	 */
	private String packagename = null;
	private String title = null;
	private String des = null;
	@Override
	protected void onNotice(final Context context, Intent intent) {
		L.d("[localpush] Receive local push...!!!");

		LocalPushManager pushManager = LocalPushManager.getInstance(context);
		if (!pushManager.isEnable()) { // 判断当前是否开启了推送，没有的话，直接关闭定时广播。
			stop();
			L.d("[localpush] Push stop.");
		} else {
			thumbnailLoader = new ThumbnailLoader(
					R.drawable.shortcut_icon);
			// 判断这几个时间段是否有之前推送过的，如果推送过则不进行推送，如果没有推送，更新最新一次的时间。
			sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
			// Zero when nothing has been stored yet; that instant falls on a date that is never
			// today, so the first evening always gets past the same-day check.
			long lastPushTime = pushManager.getLastTime();
			Calendar last = Calendar.getInstance();
			last.setTimeInMillis(lastPushTime);
			Calendar calendar = Calendar.getInstance();
			int hour_of_day = calendar.get(Calendar.HOUR_OF_DAY);
			// HOUR_OF_DAY runs 0 to 23, so the inclusive range 20..23 covers 20:00 through 23:59;
			// for example 19:59 is rejected and 23:30 passes.
			boolean isPm = hour_of_day >= TIME_PM_START && hour_of_day <= TIME_PM_END;
			if (!isPm) {
				L.d("[localpush] Push time err.");
			} else {
				L.d("[localpush] Receive local push...");
				 // Same calendar date and a last hour also in 20..23 means tonight's notification
				 // was already sent; one stored at 21:10 blocks a broadcast at 22:00 that day but
				 // not one on the next evening.
				 if (last.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && last.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)  && last.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) {
						hour_of_day = last.get(Calendar.HOUR_OF_DAY);
						if (isPm && hour_of_day >= TIME_PM_START && hour_of_day <= TIME_PM_END) {
							L.d("[localpush] " + "这个时间段已经推送过了.." + ":" + last.get(Calendar.DAY_OF_MONTH) + "," + last.get(Calendar.HOUR_OF_DAY) + "," + last.get(Calendar.HOUR_OF_DAY));
							return;
						}
				 }
				 // The service refreshes the cached app list and writes the chosen app into the
				 // same "settings" preferences read below.
				 Intent i = new Intent(context, DownBaokuInfoService.class);
				 context.startService(i);

				Handler ha = new Handler();
				// The 3-second delay gives the service time to store its choice before the
				// preferences are read; if no package or title is stored, nothing is posted and
				// the last time is left unchanged, so a later broadcast the same evening tries
				// again.
				ha.postDelayed(new Runnable() {
					@Override
					public void run() {
						L.d("[localpush] "
								+ "xianmian am");
						sp.getString("iconurl", "");
						packagename = sp.getString("taskname", null);
						title = sp.getString("title", null);
						des = sp.getString("des", null);
						if (packagename != null && title != null) {
							notifyPush(context, title,des);
							// Position cycles 0 to 7 and wraps to 0 after 7, matching the eight
							// cache slots the download service scans from this value.
							int position = sp.getInt("position", 0);
							position = position + 1;
							if (position > 7) {
								position = 0;
							}
							sp.edit().putInt("position", position).commit();
							// 完成一次 本地推送后，将结束时间更新到当前时间
							pushManager.setLastTime(calendar.getTimeInMillis());
						}
					}
				}, 3000);
			}
		}
	}

	// 发送通知
	private void notifyPush(Context context, String title, String des) {
		// All three branches post under notification id 1, so each new notification replaces the
		// previous one; tapping it starts goGmService with the package name as an extra.
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent i = new Intent(context, goGmService.class);
		// 将包名存入
		i.putExtra("packagename",packagename);
		Notification notification = new Notification();
		notification.when = System.currentTimeMillis();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// The bitmap is looked up in ACache under "icon" plus the URL, the same key the download
		// service checks before deciding whether to refetch.
		String iconurl = sp.getString("iconurl", "");
		ACache aCache = ACache.get(context);
		//如果iconurl不为空
		if (!iconurl.equals("")) {
			//如果iconurl 不为空      并且 icon不为空
			if(aCache.getAsBitmap("icon" + iconurl)!=null){
				notification.icon = R.drawable.shortcut_icon;
				// Request code 1 here and 0 in the no-URL branch; with FLAG_UPDATE_CURRENT each
				// code keeps a single pending intent whose extras are replaced on reuse.
				notification.contentIntent = PendingIntent.getService(context, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.contentView = new RemoteViews(context.getPackageName(),
						R.layout.china_baoku_push_notify_layout);
				notification.defaults = Notification.DEFAULT_SOUND;
				notification.contentView.setImageViewBitmap(R.id.notify_icon_img,aCache.getAsBitmap("icon" + iconurl));
				notification.contentView.setTextViewText(R.id.baoku_localpush_notify_title, title);
				notification.contentView.setTextViewText(R.id.baoku_localpush_notify_des, des);
				nm.notify(1, notification);
				L.d("icon", "icon is true");
				
			}//如果iconurl不为空  并且icon为空
				else{
					L.d("icon", "icon is false");
					notification.icon = R.drawable.shortcut_icon;
					notification.contentIntent = PendingIntent.getService(context, 1, i,
							PendingIntent.FLAG_UPDATE_CURRENT);
					notification.contentView = new RemoteViews(context.getPackageName(),
							R.layout.china_baoku_push_notify_layout);
					notification.defaults = Notification.DEFAULT_SOUND;
					if(aCache.getAsBitmap("icon" + iconurl)!=null){
						
						notification.contentView.setImageViewBitmap(R.id.notify_icon_img,aCache.getAsBitmap("icon" + iconurl));
						L.d("icon", "icon is true");

					}
					notification.contentView.setTextViewText(R.id.baoku_localpush_notify_title, title);
					notification.contentView.setTextViewText(R.id.baoku_localpush_notify_des, des);
					nm.notify(1, notification);
				}
		}//如果iconurl为空
		else {
				L.d("icon", "FALSE");
				notification.icon = R.drawable.shortcut_icon;
				notification.defaults = Notification.DEFAULT_SOUND;
				notification.contentIntent = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.contentView = new RemoteViews(context.getPackageName(),
						R.layout.china_baoku_push_notify_layout);
				notification.contentView.setTextViewText(R.id.baoku_localpush_notify_title, title);
				notification.contentView.setTextViewText(R.id.baoku_localpush_notify_des, des);
				nm.notify(1, notification);
				// Only this branch records an analytics event with the title.
				MobclickAgent.onEvent(context, "", title);
		}
	}
}
