/*
 * Drives device registration against the push server, then tag sync. registerDevice fills a model
 * from package, device and push-agent values and sends it. A reply carrying a token triggers a
 * second request for that token's tags, and any tags returned are added through the registrar held
 * by MMCPushAgent. Failures at each step are only logged, so nothing is retried and callers get no
 * result.
 */
package com.velviria.push.core.bizs.user;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpResponse;
import com.velviria.base.http.error.HttpError;
import com.velviria.core.log.LG;
import com.velviria.push.core.MMCPushAgent;
import com.velviria.push.core.bizs.register.IRegister;
import com.velviria.push.core.constants.Constants;
import com.velviria.push.core.model.RegisterDeviceModel;
import com.velviria.push.core.util.DeviceUtil;
import com.velviria.push.core.util.PackageUtil;
import com.umeng.message.PushAgent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveUserRequest {
	/**
	 * Keys read from server JSON replies: code and message describe a failure, marked holds the
	 * issued token and tags holds the tag list.
	 */
	public static final String FAIL_CODE = "code";

	public static final String FAIL_MSG = "message";
    //注册后返回的token
    public static final String SUC_TOKEN="marked";
    //获取用户标签后返回的json对象tags
    public static final String SUC_TAGS = "tags";

    private Context mContext;
    private static SaveUserRequest INSTANCE = null;
    private static final int[] sLock = new int[0];


    private SaveUserRequest(Context context) {
        mContext = context;
    }

    /**
     * As with SaveUserImpl, only the Context from the first call is kept.
     */
    public static SaveUserRequest getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (sLock) {
                if (INSTANCE == null) {
                    INSTANCE = new SaveUserRequest(context);
                }
            }
        }
        return INSTANCE;
    }


    /**
     * 注册到服务器
     */
    public void registerDevice() {

        RegisterDeviceModel model = new RegisterDeviceModel();
        // The channel falls back to an empty string when neither app.properties nor manifest
        // meta-data names one.
        model.setChannel(PackageUtil.getChannel(mContext));
        model.setPluginid(PackageUtil.getPackageName(mContext));
        model.setUdid(DeviceUtil.getDeviceUUID(mContext));
        model.setDeviceid(DeviceUtil.getDeviceUtdid(mContext));
        model.setDevicetoken(PushAgent.getInstance(mContext).getRegistrationId());
        model.setVersion(PackageUtil.getVersionName(mContext));
        model.setModule(DeviceUtil.getDeviceModel());
        model.setLanguage(DeviceUtil.getDeviceLanguage(mContext));
        model.setArea(DeviceUtil.getDeviceCountry(mContext));
        model.setSystem(DeviceUtil.getDeviceVersion());
        model.setPlatform(2);


        ISaveUserBiz biz = SaveUserImpl.getInstance(mContext);
        biz.SaveUserToServer(model, new HttpListener<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jo = null;
                try {
                    // Re-encodes the body with ISO-8859-1 and decodes those bytes as UTF-8, which
                    // restores multi-byte characters when the body text was produced by reading
                    // UTF-8 bytes as Latin-1. A body that is not a JSON object ends the callback
                    // after a warning.
                    jo = new JSONObject(new String(s.getBytes("ISO-8859-1"), Charset.forName("UTF-8")));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                    return;
                } catch (JSONException e) {
                    LG.w(Constants.TAG, "[注册设备]  解析获取数据出错");
                    e.printStackTrace();
                    return;
                }

                String token = jo.optString(SUC_TOKEN);
                // A non-empty token means registration succeeded, and the tag request is chained
                // from here, so tags are only fetched after a registration reply.
                if(!TextUtils.isEmpty(token)){
                    //得到服务器下发token
                    if (LG.sDebug) LG.i(Constants.TAG, "[注册设备]  得到服务器下发token：" + token);
                    //请求获取用户的标签
                    getUserTag(token);
                }else {
                    // optInt returns 0 when code is absent or not numeric, so a reply with neither
                    // token nor code is treated as a silent success.
                    int code = jo.optInt(FAIL_CODE);
                    if(code == 0){
                        //没有错误
                    }else {
                        String msg = jo.optString(FAIL_MSG);
                        LG.w(Constants.TAG, "[注册设备]  " + msg);
                    }
                }
            }

            @Override
            public void onError(HttpError httpError) {
                // Transport and HTTP errors are logged only; no retry is scheduled.
                LG.w(Constants.TAG, "[注册设备]  请求出错" + httpError.getMessage());
            }

            @Override
            public void onFinish() {

            }

			@Override
			public void onResponse(HttpResponse response) {

			}
        });

    }


    /**
     * 获取用户当前的标签
     */
    private void getUserTag(String token){
        ISaveUserBiz biz = SaveUserImpl.getInstance(mContext);
        biz.getUserTag(token, new HttpListener<String>() {
            @Override
            public void onSuccess(String result) {

                JSONObject jo = null;
                try {
                    jo = new JSONObject(new String(result.getBytes("ISO-8859-1"), Charset.forName("UTF-8")));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                    return;
                } catch (JSONException e) {
                    LG.w(Constants.TAG, "[获取标签]  解析获取数据出错");
                    e.printStackTrace();
                    return;
                }

                // optString gives the tags array back as its JSON text, e.g. ["a","b"], which is
                // then parsed again into a JSONArray.
                String tagsString = jo.optString(SUC_TAGS);
                if(!TextUtils.isEmpty(tagsString)){
                    //得到所有的标签
                    LG.i(Constants.TAG, "[获取标签]  得到标签" + tagsString);
                    try {
                        JSONArray tagjo = new JSONArray(tagsString);
                        // Copies each entry into a String array of the same length so the
                        // registrar receives all tags in one addTags call; optString turns
                        // non-string entries into their text form.
                        String[] tagStrarray = new String[tagjo.length()];
                        for(int i = 0; i < tagjo.length(); i++) {
                            tagStrarray[i] = tagjo.optString(i);
                        }
                        IRegister register = MMCPushAgent.getInstance().getIRegister();
                        register.addTags(mContext, tagStrarray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LG.w(Constants.TAG, "[获取标签]  解析标签数据出错");
                    }
                }else {
                    // Same failure convention as registration: a missing or zero code counts as no
                    // error.
                    int code = jo.optInt(FAIL_CODE);
                    if(code == 0){
                        //没有错误
                    }else {
                        String msg = jo.optString(FAIL_MSG);
                        LG.w(Constants.TAG, "[获取标签]  " + msg);
                    }
                }
            }

            @Override
            public void onError(HttpError httpError) {
                LG.w(Constants.TAG, "[获取标签]  请求出错" + httpError.getMessage());
            }

            @Override
            public void onFinish() {
            }

			@Override
			public void onResponse(HttpResponse response) {

			}
        });
    }


}
