/*
 * Declares the two server calls: registering a device model and fetching tags for a token, each
 * answered through a listener.
 */
package com.velviria.push.core.bizs.user;

import com.velviria.base.http.HttpListener;
import com.velviria.push.core.model.RegisterDeviceModel;

/**
 * 保存用户至服务器
 */
public interface ISaveUserBiz {

    void SaveUserToServer(RegisterDeviceModel model, HttpListener<String> listener);

    void getUserTag(String token, HttpListener<String> listener);

}
