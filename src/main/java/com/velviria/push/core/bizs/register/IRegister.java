/*
 * Contract for a push-service backend: wiring message handlers, registering the device and
 * replacing its tags. MMCPushAgent holds the active implementation.
 */
package com.velviria.push.core.bizs.register;

import android.content.Context;

public interface IRegister {

    /**
     *
     * @param pPackName 资源文件的packName<br><code>setResourcePackageName()</code>
     */
    public abstract void RegistMessageHandle(Context pCtx, String pPackName);

    public abstract void register(Context pCtx, boolean isNewTag);
    public abstract void addTags(Context pCtx, String[] pTags);
}
