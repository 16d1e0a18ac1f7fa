/*
 * Receives custom push messages from the Umeng SDK. When the message extras carry both a non-empty
 * action and non-empty action content, it dispatches them to an ActionDealWith wired to the
 * message handler configured on MMCPushAgent. Notification building is left to the base class.
 */
package com.velviria.push.core.bizs.messagehandle.umeng;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import com.velviria.core.action.messagehandle.ActionDealWith;
import com.velviria.push.core.MMCPushAgent;
import com.velviria.push.core.constants.Constants;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

/**
 * 友盟自定义消息接收处理 UmCusMessageHandler
 */
public class UmCusMessageHandler extends UmengMessageHandler {

    @Override
    public void dealWithCustomMessage(Context context, UMessage msg) {
        // Base handling runs first, and only then are the extras inspected.
        super.dealWithCustomMessage(context, msg);

        Map<String, String> infoMap = msg.extra;

        String action = infoMap.get(Constants.PUSH_ACTION);
        // A missing or empty action, or missing or empty content, means nothing beyond the base
        // handling happens.
        if (!TextUtils.isEmpty(action)) {
            String actionContent = infoMap.get(Constants.PUSH_ACTION_CONTENT);
            if (!TextUtils.isEmpty(actionContent)) {
                ActionDealWith actionDealWith = new ActionDealWith();
                // The handler is read at delivery time, so a setCustomerMsgHandler call made after
                // registration still applies.
                actionDealWith.setiMessageHandlerBiz(MMCPushAgent.getInstance().getCustomerMagHandler());
                actionDealWith.dealAction(context, action, actionContent);
            }
        }

    }

    @Override
    public Notification getNotification(Context context, UMessage msg) {
        switch (msg.builder_id) {
            case 1:
                break;
            default:
                break;
        }
        return super.getNotification(context, msg);
    }
}
