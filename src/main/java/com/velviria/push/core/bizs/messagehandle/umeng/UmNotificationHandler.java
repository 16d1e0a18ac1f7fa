/*
 * On a notification click, lets the Umeng default handling run first, then hands any custom action
 * and its content to a dispatcher that uses the push agent's message handler.
 */
package com.velviria.push.core.bizs.messagehandle.umeng;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.velviria.core.action.messagehandle.ActionDealWith;
import com.velviria.push.core.MMCPushAgent;
import com.velviria.push.core.constants.Constants;

/**
 * 友盟通知点击的处理：消息带有 action 与 actioncontent 时交给 ActionDealWith。
 */
public class UmNotificationHandler extends UmengNotificationClickHandler {

	@Override
	public void dealWithCustomAction(Context context, UMessage msg) {
		super.dealWithCustomAction(context, msg);
		String action = msg.extra.get(Constants.PUSH_ACTION);
		String actionContent = msg.extra.get(Constants.PUSH_ACTION_CONTENT);
		// Both extras must be non-empty; a click missing either one gets only the default
		// handling.
		if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(actionContent)) {
			// A new dispatcher is made for each click and given the handler before dealAction
			// runs.
			ActionDealWith actionDealWith = new ActionDealWith();
			actionDealWith.setiMessageHandlerBiz(MMCPushAgent.getInstance().getCustomerMagHandler());
			actionDealWith.dealAction(context, action, actionContent);
		}
	}
}
