/*
 * Receives the show, click and execute broadcasts and forwards each one, with its message id and
 * type, to PushController; any other action is ignored.
 */
package oms.mmc.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 带类型的推送消息的入口：显示、点击、执行三种动作交给 PushController，每条消息（类型与 id）只处理一次。
 */
public class PushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_SHOW = "oms.mmc.push.ACTION_SHOW";
	public static final String ACTION_CLICK = "oms.mmc.push.ACTION_CLICK";
	public static final String ACTION_EXECUTE = "oms.mmc.push.ACTION_EXECUTE";

	public static final String EXTRA_MSG_ID = "msg_id";
	public static final String EXTRA_TYPE = "push_type";
	public static final String EXTRA_NOTIFICATION_ID = "notification_id";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_TEXT = "text";
	public static final String EXTRA_CONTENT = "content";

	@Override
	public void onReceive(Context context, Intent intent) {
		long msgId = intent.getLongExtra(EXTRA_MSG_ID, 0);
		// A missing extra falls back to 0 for both id and type, so an untyped message is treated
		// as type 0, the public type.
		int type = intent.getIntExtra(EXTRA_TYPE, 0);
		String content = intent.getStringExtra(EXTRA_CONTENT);
		if (ACTION_SHOW.equals(intent.getAction())) {
			PushController.handleNotifationShowAction(context, intent, msgId, type);
		} else if (ACTION_CLICK.equals(intent.getAction())) {
			// The notification id that PublicPushAction put on the click intent comes back here,
			// so the handler can refer to the notification that was shown.
			PushController.handleNotifationClickAction(context, msgId, type, intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0), content);
		} else if (ACTION_EXECUTE.equals(intent.getAction())) {
			PushController.handleExecuteAction(context, msgId, type, content);
		}
	}
}
