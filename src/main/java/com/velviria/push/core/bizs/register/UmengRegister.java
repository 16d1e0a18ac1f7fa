/*
 * Umeng-backed IRegister. register sets the message channel and enables the SDK if the device has
 * no registration yet. Once the device is registered, it lists the device's tags in a background
 * task and decides whether to report the device through SaveUserRequest. addTags first resets the
 * device's tags in the background, and only after that reset succeeds does it add the new ones.
 */
package com.velviria.push.core.bizs.register;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.core.log.LG;
import com.velviria.push.core.async.AsyncTask;
import com.velviria.push.core.bizs.messagehandle.umeng.UmHandleRegist;
import com.velviria.push.core.bizs.user.SaveUserRequest;
import com.velviria.push.core.constants.Constants;
import com.velviria.push.core.util.PackageUtil;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.List;

public class UmengRegister implements IRegister{
    @Override
    public void register(final Context pCtx, final boolean isNewTag) {
        final PushAgent pushAgent = PushAgent.getInstance(pCtx);
        String channel = PackageUtil.getChannel(pCtx);
        pushAgent.setMessageChannel(channel);
        // When the device is not yet registered, the decision waits for the enable callback;
        // otherwise it runs immediately.
        if (!pushAgent.isRegistered()) {
            pushAgent.enable(new IUmengRegisterCallback() {
                @Override
                public void onRegistered(String s) {
                    judgeNeedReg(pCtx, isNewTag);
                }
            });
        } else {
            judgeNeedReg(pCtx, isNewTag);
        }
    }

    @Override
    public void addTags(Context pCtx, final String[] pTags) {
        // Reset and add are chained: the add is started from the reset task's onPostExecute, so it
        // never runs before the reset has finished.
        clearTagFromDevice(pCtx, pTags);
    }

    /**
     * 消息处理相关
     */
    @Override
    public void RegistMessageHandle(Context pCtx, String pPackName) {
        UmHandleRegist.registerHandlerAndSetPackName(pCtx, pPackName);
    }

    /**
     * Does nothing unless the agent is both enabled and registered, so no tag check or device
     * report happens in any other state.
     */
    private void judgeNeedReg(final Context pCtx, final boolean isNewTag) {
        final PushAgent pushAgent = PushAgent.getInstance(pCtx);
        if (pushAgent.isEnabled() && pushAgent.isRegistered()) {
            if(LG.sDebug){
                LG.i(Constants.TAG, "token："+pushAgent.getRegistrationId());
            }
            new AsyncTask<Void, Void, List<String>>() {
                @Override
                protected List<String> doInBackground(Void... params) {
                    List<String> list = null;
                    // Any exception while listing yields null, and onPostExecute treats null like
                    // an empty list, so registration is triggered.
                    try {
                        list = PushAgent.getInstance(pCtx).getTagManager().list();
                        if (LG.sDebug) {
                            if (list == null || list.isEmpty()) {
                                LG.i(Constants.TAG, "当前设备不存在标签");
                            } else {
                                LG.i(Constants.TAG, String.format("设备已经存在的标签: %s", TextUtils.join(",", list)));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        list = null;
                    }
                    return list;
                }

                @Override
                protected void onPostExecute(List<String> result) {
                    // 设备上没有任何非空标签，或有新标签时，需要注册
                    boolean needRegister = true;
                    // Worked cases: null or empty gives true; ["", "vip"] with isNewTag false
                    // gives false because "vip" is non-empty; ["", ""] with isNewTag false stays
                    // true; any non-empty list with isNewTag true gives true.
                    if (result != null && !result.isEmpty()) {
                        if (isNewTag) {
                            needRegister = true;
                        } else {
                            for (String tag : result) {
                                if (!TextUtils.isEmpty(tag)) {
                                    needRegister = false;
                                    break;
                                }
                            }
                        }
                    } else {
                        needRegister = true;
                    }

                    if (needRegister) {
                        if (LG.sDebug) {
                            LG.i(Constants.TAG, "需要注册设备到后台");
                        }
                        // The device is reported only on the paths above that leave needRegister
                        // true.
                        SaveUserRequest request = SaveUserRequest.getInstance(pCtx);
                        request.registerDevice();
                    }
                }
            }.execute();

        }
    }

    private void clearTagFromDevice(final Context pCtx, final String[] pTags) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Returns false on any exception, so a failed reset keeps the old tags and the new
                // ones are not added.
                Boolean res = false;
                try {
                    PushAgent pushAgent = PushAgent.getInstance(pCtx);
                    pushAgent.getTagManager().reset();
                    res = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return res;
            }

            @Override
            protected void onPostExecute(Boolean res) {
                if (res) {
                    addTag(pCtx, pTags);
                }
            }
        }.execute();
    }

    private void addTag(final Context pCtx, final String[] pTags) {
        // When the device is not registered, adding is skipped silently and the caller gets no
        // signal.
        if (PushAgent.getInstance(pCtx).isRegistered()) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    if (LG.sDebug) {
                        LG.i(Constants.TAG, "[添加标签]  给用户添加标签中");
                    }
                    Boolean res = false;
                    PushAgent pushAgent = PushAgent.getInstance(pCtx);
                    try {
                        // Failures are only printed; success is logged only when LG.sDebug is set.
                        pushAgent.getTagManager().add(pTags);
                        res = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return res;
                }

                @Override
                protected void onPostExecute(Boolean res) {
                    if (res) {
                        if (LG.sDebug) {
                            LG.i(Constants.TAG, "[添加标签]  给用户添加标签成功");
                        }
                    }
                }

            }.execute();
        }
    }

}
