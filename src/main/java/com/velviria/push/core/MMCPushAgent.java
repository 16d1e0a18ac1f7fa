/*
 * Process-wide entry point for push setup. A lazily created singleton holds the active
 * registration backend (UmengRegister by default) and the message handler, and both can be
 * swapped. Registration calls go through PushReminder, which reads the backend back from this
 * singleton on every call, so a setRegister made before registHandler or registDevice takes effect
 * for them.
 */
package com.velviria.push.core;

import android.content.Context;

import com.velviria.core.action.messagehandle.IMessageHandlerBiz;
import com.velviria.core.action.messagehandle.MessageHandlerImpl;
import com.velviria.push.core.bizs.register.IRegister;
import com.velviria.push.core.bizs.register.UmengRegister;

public class MMCPushAgent {
    private IMessageHandlerBiz mMsgHandlerBiz;
    /**
     * volatile together with the double check in getInstance makes other threads see a fully
     * constructed instance.
     */
    private static volatile MMCPushAgent INSTANCE;
    /**
     * The empty array serves only as the monitor for the synchronized block in getInstance.
     */
    private static final int[] sLock = new int[0];
    private IRegister mIRegister;

    private MMCPushAgent(){
        mMsgHandlerBiz = new MessageHandlerImpl();
        mIRegister = new UmengRegister();
    }

    public static MMCPushAgent getInstance(){
        if (INSTANCE == null) {
            synchronized (sLock) {
                if (INSTANCE == null) {
                    INSTANCE = new MMCPushAgent();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 切换不同服务商的register
     */
    public void setRegister(IRegister pIRegister){
        // Null is ignored, so after construction the register field is never null.
        if (pIRegister != null){
            mIRegister = pIRegister;
        }
    }

    public IRegister getIRegister(){
        return mIRegister;
    }

    /**
     * 切换MsgHandlerBiz
     */
    public void setCustomerMsgHandler(IMessageHandlerBiz pMessageHandlerBiz){
        // Null is ignored here as well, so the handler that UmCusMessageHandler fetches is never
        // null.
        if (pMessageHandlerBiz != null){
            mMsgHandlerBiz = pMessageHandlerBiz;
        }
    }

    public IMessageHandlerBiz getCustomerMagHandler(){
        return mMsgHandlerBiz;
    }

    /**
     * 注册消息处理者
     */
    public void registHandler(Context pCtx){
        // A null package name makes UmHandleRegist skip setting the resource package name.
        registHandler(pCtx, null);
    }
    public void registHandler(Context pCtx, String pPackName){
        PushReminder pushReminder = PushReminder.getInstance(pCtx);
        pushReminder.registHandler(pPackName);
    }

    /**
     * 注册设备
     */
    public void registDevice(Context pCtx, boolean isNewTag){
        PushReminder pushReminder = PushReminder.getInstance(pCtx);
        pushReminder.registDevice(isNewTag);
    }
}
