package com.velviria.push.core.bizs.messagehandle.umeng;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.velviria.core.action.messagehandle.ActionDealWith;
import com.velviria.push.core.MMCPushAgent;

/**
 * 友盟通知点击的处理：消息带有 action 与 actioncontent 时交给 ActionDealWith。
 */
public class UmNotificationHandler extends UmengNotificationClickHandler {

	@Override
	public void dealWithCustomAction(Context context, UMessage msg) {
		super.dealWithCustomAction(context, msg);
		String action = msg.extra.get("action");
		String actionContent = msg.extra.get("actioncontent");
		if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(actionContent)) {
			ActionDealWith actionDealWith = new ActionDealWith();
			actionDealWith.setiMessageHandlerBiz(MMCPushAgent.getInstance().getCustomerMagHandler());
			actionDealWith.dealAction(context, action, actionContent);
		}
	}
}
