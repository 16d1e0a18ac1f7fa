/*
 * Thin static wrappers over the Umeng push agent: each setter fetches the PushAgent for the
 * context and forwards one setting. It also has accessors for a message's raw JSON and the
 * registration id, and a helper that posts work to the main thread. setNoDisturbTime is the only
 * wrapper that parses its input before forwarding.
 */
package com.velviria.push.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 友盟推送的相关工具类
 */
public class UmengPushUtil {

    /**
     * 获得Message传递的参数
     */
    public static JSONObject getMessJsonStr(UMessage uMessage) {
        return uMessage.getRaw();
    }

    /**
     * 获得设备唯一号
     */
    public static String getDeviceToken(Context context) {
        // Reads the id through UmengRegistrar rather than through the PushAgent instance the other
        // methods use.
        return UmengRegistrar.getRegistrationId(context);
    }

    /**
     * 设置调试模式
     */
    public static void setIsDebug(Context context, boolean isDebug) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setDebugMode(isDebug);
    }

    /**
     * 禁用推送
     *
     * @param context
     */
    public static void disablePush(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.disable();
    }

    /**
     * 设置渠道名称
     *
     * @param context
     * @param channelName
     */
    public static void setChannel(Context context, String channelName) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setMessageChannel(channelName);
    }

    /**
     * 设置统计友盟推送应用程序启动
     *
     * @param context
     */
    public static void statisticsAppStart(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.onAppStart();
    }

    /**
     * 设置消息免打扰时间段
     *
     * @param context
     */
    public static void setNoDisturbTime(Context context, String noDisturbTimeStr) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // Splits on an ASCII or full-width comma; anything other than exactly four parts is
        // ignored, so "23,0,7,0" is forwarded as 23, 0, 7, 0 while "23,0,7" does nothing.
        String[] noDisturbTimes = noDisturbTimeStr.split("[,，]");
        if (noDisturbTimes.length == 4) {
            // A part that is not an integer makes parseStrToInt throw NumberFormatException, which
            // propagates to the caller before setNoDisturbMode is reached.
            int[] noDisturbTimeInts = parseStrToInt(noDisturbTimes);
            mPushAgent.setNoDisturbMode(noDisturbTimeInts[0], noDisturbTimeInts[1]
                    , noDisturbTimeInts[2], noDisturbTimeInts[3]);
        }
    }

    /**
     * app在前台的时候是否显示通知
     *
     * @param context
     */
    public static void setNotificaitonOnForeground(Context context, boolean isShow) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setNotificaitonOnForeground(isShow);
    }

    /**
     * 设置包名的资源路径，以便显示通知的图标
     *
     * @param context
     * @param packName
     */
    public static void setResPackName(Context context, String packName) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setResourcePackageName(packName);
    }

    /**
     * 设置推送服务的静默时长
     *
     * @param context
     * @param second
     */
    public static void setMuteDurationSeconds(Context context, int second) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // The value is passed through unchanged; no range check is done here.
        mPushAgent.setMuteDurationSeconds(second);
    }

    /**
     * 通知合并
     *
     * @param context
     * @param isMerge
     */
    public static void setMergeNotificaiton(Context context, boolean isMerge) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setMergeNotificaiton(isMerge);
    }

    /**
     * 将String[]转换成int[]
     *
     * @param strs
     * @return
     */
    private static int[] parseStrToInt(String[] strs) {
        int[] result = new int[strs.length];
        for (int i = 0; i < strs.length; i++) {
            // Each part is trimmed first, so spaces around commas, as in "23, 0", still parse.
            int tmp = Integer.parseInt(strs[i].trim());
            result[i] = tmp;
        }
        return result;
    }


    /**
     * 在UI线程上使用
     */
    public static void runOnUiThread(Runnable r) {
        // Always posts to the main looper, so the runnable runs later even when the caller is
        // already on the main thread.
        Handler handler = new Handler(Looper.getMainLooper()); // 此Handler 可以放到外面
        handler.post(r);
    }


}
