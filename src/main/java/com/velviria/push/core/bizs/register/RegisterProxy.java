/*
 * Forwards each IRegister call unchanged to the wrapped implementation. PushReminder builds one
 * per call around the backend that MMCPushAgent returns.
 */
package com.velviria.push.core.bizs.register;

import android.content.Context;

public class RegisterProxy implements IRegister{
    private IRegister mIRegister;

    /**
     * The delegate is fixed for the lifetime of this proxy.
     */
    public RegisterProxy(IRegister pIRegister) {
        mIRegister = pIRegister;
    }

    @Override
    public void register(Context pCtx, boolean isNewTag) {
        mIRegister.register(pCtx, isNewTag);
    }

    @Override
    public void addTags(Context pCtx, String[] pTags) {
        mIRegister.addTags(pCtx, pTags);
    }

    @Override
    public void RegistMessageHandle(Context pCtx, String pPackName) {
        mIRegister.RegistMessageHandle(pCtx, pPackName);
    }
}
