/*
 * Turns a device model into a form-encoded request to the registration address and builds a
 * token-keyed request to the tag address. Both requests go to the shared HTTP client, which
 * reports back through the caller's listener. One instance is kept per process, and it holds the
 * Context given on first use.
 */
package com.velviria.push.core.bizs.user;

import android.content.Context;

import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.MMCHttpClient;
import com.velviria.core.log.LG;
import com.velviria.push.core.constants.Constants;
import com.velviria.push.core.model.RegisterDeviceModel;
import com.velviria.push.core.util.Base64;

public class SaveUserImpl implements ISaveUserBiz {

    private static SaveUserImpl INSTANCE = null;
    private static final int[] sLock = new int[0];
    private Context mContext;

    private SaveUserImpl(Context context) {
        mContext = context;
    }

    /**
     * Lazily creates the single instance; the Context passed by later callers is ignored, since
     * only the first one is stored.
     */
    public static SaveUserImpl getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (sLock) {
                if (INSTANCE == null) {
                    INSTANCE = new SaveUserImpl(context);
                }
            }
        }
        return INSTANCE;
    }


    /**
     * 存储用户信息至服务器
     */
    @Override
    public void SaveUserToServer(RegisterDeviceModel model, HttpListener<String> listener) {

        String channel = model.getChannel();
        // The joined fields are logged in debug builds before being Base64-encoded, so the log
        // shows readable text while the request carries the encoded form.
        String data = this.getRegisterData(model);
        if (LG.sDebug) LG.i(Constants.TAG, "channel：" + channel + "\ndata：" + data);
        data = Base64.encode(data);

        MMCHttpClient mgr = MMCHttpClient.getInstance(mContext);
        HttpRequest.Builder builder = new HttpRequest.Builder(Constants.REGISTER_URL);
        builder.setMethod(1);
        builder.setContentType(Constants.PUSH_CONTENT_TYPE);
        // The channel is sent as its own plain parameter; only the joined device fields are
        // encoded into the data parameter.
        builder.addParam(Constants.PUSH_CHANNEL, channel);
        builder.addParam(Constants.PUSH_DATA, data);
        HttpRequest request = builder.build();
        mgr.request(request, listener);
    }


    /**
     * 拼接注册请求的数据，各字段以#分隔
     *
     * @param model
     * @return
     */
    private String getRegisterData(RegisterDeviceModel model) {
        // Appends ten fields in a fixed order, each followed by '#', so the result also ends with
        // '#'; e.g. values a through j give a#b#c#d#e#f#g#h#i#j#. Reordering the appends changes
        // which position each value lands in.
        StringBuffer sb = new StringBuffer();
        sb.append(model.getPluginid());
        sb.append("#");
        sb.append(model.getUdid());
        sb.append("#");
        sb.append(model.getDeviceid());
        sb.append("#");
        sb.append(model.getDevicetoken());
        sb.append("#");
        sb.append(model.getVersion());
        sb.append("#");
        sb.append(model.getModule());
        sb.append("#");
        sb.append(model.getLanguage());
        sb.append("#");
        sb.append(model.getArea());
        sb.append("#");
        sb.append(model.getSystem());
        sb.append("#");
        sb.append(model.getPlatform());
        sb.append("#");
        return sb.toString();
    }


    /**
     * 获取用户标签
     *
     * @param token
     * @param listener 获取用户标签
     */
    @Override
    public void getUserTag(String token, HttpListener<String> listener) {
        MMCHttpClient mgr = MMCHttpClient.getInstance(mContext);
        HttpRequest.Builder builder = new HttpRequest.Builder(Constants.TAG_URL);
        builder.setMethod(0);
        builder.setContentType(Constants.PUSH_CONTENT_TYPE);
        builder.addParam(Constants.PUSH_TOKEN, token);
        HttpRequest request = builder.build();
        mgr.request(request, listener);
    }
}
