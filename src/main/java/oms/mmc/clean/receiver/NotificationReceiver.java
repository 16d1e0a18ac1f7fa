/*
 * Posts the reminder notification that opens the rubbish cleaning screen, then starts
 * NotificationService, which schedules the next broadcast to this receiver three hours later. The
 * two classes form a repeating cycle: alarm, notification, service start, new alarm. The
 * notification uses a fixed id, so a newer one replaces the one already shown.
 */
package oms.mmc.clean.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import oms.mmc.clean.R;
import oms.mmc.clean.base.BaseApplication;
import oms.mmc.clean.service.NotificationService;
import oms.mmc.clean.ui.RubbishCleanActivity;

/**
 * 创建一个通知的广播接收者
 */
public class NotificationReceiver extends BroadcastReceiver {
    /**
     * Static, so it keeps the manager from the latest broadcast after onReceive returns.
     */
    public static NotificationManager manager = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //创建builder实例
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(context.getResources().getString(R.string.notification_content_name));
        mBuilder.setTicker(context.getResources().getString(R.string.app_name));//第一次提示消息的时候显示在通知栏上
        //让通知自己消失，当点击消息时
        mBuilder.setAutoCancel(true);
        //统一的默认提示音
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        //统一的默认震动
        mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        Intent i = new Intent(context, RubbishCleanActivity.class);
        // Built on the application context with request code 0 and no flags; tapping the
        // notification launches RubbishCleanActivity.
        PendingIntent pIntent = PendingIntent.getActivity(BaseApplication.getInstance(), 0, i, 0);
        mBuilder.setContentIntent(pIntent);
        // Fixed id 2: each new reminder replaces the one still shown instead of stacking.
        manager.notify(2, mBuilder.build());

        Log.i("TAG", getClass() + "清理垃圾");

        Intent intent1 = new Intent(context, NotificationService.class);
        // Starting the service schedules the next alarm, which keeps the reminders repeating.
        context.startService(intent1);
    }
}
