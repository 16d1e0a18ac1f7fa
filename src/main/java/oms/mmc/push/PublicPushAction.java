/*
 * Handles push type 0: it builds the notification for an incoming message and, on a click, opens
 * the app. The click intent goes back to PushMessageReceiver with the original extras plus the
 * type of the assigned PushAction, so a click on a typed message reaches that type's own handler.
 */
package oms.mmc.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import oms.mmc.R;

/**
 * 公有消息（类型 0）：显示所有推送消息的通知；带类型的消息，点击交给该类型的 PushAction 处理。
 */
public class PublicPushAction extends PushAction {

	private PushAction mPushAction;

	@Override
	public int getPushType() {
		return 0;
	}

	/** 消息自身类型的处理，公有消息为 null */
	public void setPushAction(PushAction pushAction) {
		mPushAction = pushAction;
	}

	/**
	 * 显示通知：标题、内容取自 intent 的 title、content，点击时由 PushMessageReceiver 交回给该消息的类型。
	 */
	public void onNotifationShowAction(Context context, Intent intent) {
		long msgId = intent.getLongExtra(PushMessageReceiver.EXTRA_MSG_ID, 0);
		// The message id narrowed to int serves as both the notification id and the PendingIntent
		// request code, so a later message with the same low 32 bits replaces the earlier
		// notification.
		int notId = (int) msgId;
		Intent click = new Intent(context, PushMessageReceiver.class);
		click.setAction(PushMessageReceiver.ACTION_CLICK);
		click.putExtras(intent);
		click.putExtra(PushMessageReceiver.EXTRA_TYPE, mPushAction == null ? getPushType() : mPushAction.getPushType());
		click.putExtra(PushMessageReceiver.EXTRA_NOTIFICATION_ID, notId);
		// FLAG_UPDATE_CURRENT refreshes the extras when a PendingIntent with that request code
		// already exists.
		Notification notification = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.oms_mmc_push_icon)
				.setContentTitle(intent.getStringExtra(PushMessageReceiver.EXTRA_TITLE))
				.setContentText(intent.getStringExtra(PushMessageReceiver.EXTRA_TEXT))
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getBroadcast(context, notId, click, PendingIntent.FLAG_UPDATE_CURRENT))
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notId, notification);
	}

	/** 公有消息点击后打开应用 */
	@Override
	public void onNotifactionClickAction(Context context, long msgId, int notId, String content) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch != null) {
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launch);
		}
	}
}
