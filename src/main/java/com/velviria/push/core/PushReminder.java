/*
 * Holds a context and forwards handler and device registration to whichever IRegister MMCPushAgent
 * currently returns, wrapping it in a fresh RegisterProxy on each call.
 */
package com.velviria.push.core;

import android.content.Context;

import com.velviria.push.core.bizs.register.IRegister;
import com.velviria.push.core.bizs.register.RegisterProxy;

public class PushReminder {
    private static volatile PushReminder INSTANCE;
    private static final int[] sLock = new int[0];
    private Context mContext;

    private PushReminder(Context pCtx){
        mContext = pCtx;
    }

    /**
     * Only the context passed on the first call is kept; contexts passed on later calls are
     * ignored.
     */
    public static PushReminder getInstance(Context pCtx){
        if (INSTANCE == null) {
            synchronized (sLock) {
                if (INSTANCE == null) {
                    INSTANCE = new PushReminder(pCtx);
                }
            }
        }
        return INSTANCE;
    }

    public void registHandler(String pPackName) {
        // Looked up on each call rather than cached, so a backend swapped through
        // MMCPushAgent.setRegister is used.
        IRegister iRegister = MMCPushAgent.getInstance().getIRegister();
        RegisterProxy proxy = new RegisterProxy(iRegister);
        proxy.RegistMessageHandle(mContext, pPackName);
    }

    public void registDevice(boolean isNewTag) {
        IRegister iRegister = MMCPushAgent.getInstance().getIRegister();
        RegisterProxy proxy = new RegisterProxy(iRegister);
        proxy.register(mContext, isNewTag);
    }
}
