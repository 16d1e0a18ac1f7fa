/*
 * Configures the Umeng PushAgent for the given context: an optional resource package name, plus
 * this package's notification-click handler and custom-message handler.
 */
package com.velviria.push.core.bizs.messagehandle.umeng;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;

/**
 * 友盟相关的注册信息
 */
public class UmHandleRegist {

    public static void registerHandlerAndSetPackName(Context context, String pPackname) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        //设置资源包名
        if (!TextUtils.isEmpty(pPackname)) {
            pushAgent.setResourcePackageName(pPackname);
        }
        //注册通知点击回调
        UmengNotificationClickHandler umengNotificationClickHandle = new UmNotificationHandler();
        pushAgent.setNotificationClickHandler(umengNotificationClickHandle);
        //注册接受消息回调
        UmengMessageHandler umengMessageHandler = new UmCusMessageHandler();
        pushAgent.setMessageHandler(umengMessageHandler);
    }

}
