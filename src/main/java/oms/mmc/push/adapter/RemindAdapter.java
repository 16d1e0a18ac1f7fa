/*
 * Runs one scheduled push-reminder pass for the SystemUpdateService component. onStart hands the
 * start intent to the component, then a background thread waits a random delay, loads the
 * PushAdapter class named in the intent (or falls back to the base PushAdapter), calls remindPush
 * and finishes the component. remindPush holds a PushData file lock for the whole pass. It
 * registers the plugin with the push server on first use and fetches at most one notice per daily
 * window. It then posts a notification if the stored notice's send time has passed and it is still
 * before 23:59 that day. The getNotification overloads build the notification, wrapping Intents in
 * a service PendingIntent prepared by PushRedirectAdapter.setPostIntent.
 */
package oms.mmc.push.adapter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.SystemClock;
import android.text.format.Time;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.List;

import oms.mmc.R;
import oms.mmc.push.SystemUpdateService;
import oms.mmc.push.TrendsAdapter;
import oms.mmc.push.data.HttpPostData;
import oms.mmc.push.data.PushData;
import oms.mmc.util.DeviceUtil;
import oms.mmc.util.L;
import oms.mmc.util.RandomUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 默认提醒Data适配器
 */
public class RemindAdapter extends TrendsAdapter<SystemUpdateService> {
    /**
     * Log tag shared by every message in this class; the "[push]" prefix groups these logs with
     * the other push classes.
     */
    public static final String TAG = "[push] RemindAdapter";

    /**
     * Chosen per run in onStart from the "pushAdapter" extra; supplies the plugin id and turns the
     * notify intent for actions 1 to 5 into what getNotification receives.
     */
    private PushAdapter pushAdapter;
    /**
     * Kept so the worker thread can read the "pushAdapter" and "push_icon_res" extras after
     * onStart returns.
     */
    private Intent startIntent;

    @Override
    public void onStart() {
        // getData here reads the "intent" and "startId" values this adapter was handed; the
        // component's own start handling runs first, on the calling thread.
        startIntent = (Intent) getData("intent");
        getTrendsComponent().superOnStart(startIntent, (Integer) getData("startId"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Random pause of 100 ms plus RandomUtil.nextInt(10000), so runs started together
                // do not all hit the network at once.
                SystemClock.sleep(RandomUtil.nextInt(10000) + 100);

                // 加同步锁，只有一个线程可以进入，手机有线程是为了走网络
                synchronized (getTrendsComponent()) {
                    try {
                        String pushAdapterName = startIntent.getStringExtra("pushAdapter");
                        L.i(TAG, "[push] pushAdapter为" + pushAdapterName);
                        // Any failure here, such as a missing extra or a class that cannot be
                        // loaded or instantiated, lands in the catch and falls back to the base
                        // PushAdapter.
                        Class<?> clazz = getTrendsComponent().getClassLoader().loadClass(pushAdapterName);
                        pushAdapter = (PushAdapter) clazz.newInstance();
                    } catch (Exception e) {
                        pushAdapter = new PushAdapter();
                        e.printStackTrace();
                    }

                    // remindPush and finish run inside the same lock, so the component is finished
                    // only after the pass, including its network calls, has completed.
                    remindPush(getTrendsComponent());
                    getTrendsComponent().finish();
                }
            }
        }).start();
    }

    /**
     * 根据推送规则进行访问和推送
     *
     * @param context Context信息
     */
    private void remindPush(Context context) {
        // nowTime is taken once and used for every comparison below, so all checks in one pass
        // agree on the same instant.
        Time t = new Time();
        long nowTime = System.currentTimeMillis();
        t.setToNow();

        // The plugin id selects which stored push record is opened and locked; each later read and
        // write in this method goes through this one PushData.
        PushData pushData = new PushData(pushAdapter.getPluginId(context));
        boolean lock = pushData.lock();
        // A failed lock means the pass stops here without touching the stored record.
        if (!lock) {
            L.d(TAG, "获取文件锁失败！");
            pushData.unlock();
            return;
        }


        try {
            // If the store cannot be opened, the pass ends after closing and unlocking, and
            // nothing is saved.
            pushData.init();
        } catch (Exception e) {
            e.printStackTrace();
            pushData.close();
            pushData.unlock();
            return;
        }

        // On first use, last-notification time is backdated by 24 hours, and the title and content
        // are cleared, so no leftover notice is shown.
        if (pushData.isFirstUse()) {
            //第一次启动则设置上次推送时间为前一天
            pushData.setLastNotificationTime(nowTime - 24 * 3600 * 1000);
            pushData.setTitle(null);
            pushData.setNotificationContent(null);
        }
        // The language comes from an integer resource, so each app build fixes it rather than the
        // server.
        pushData.setLanguage(context.getResources().getInteger(R.integer.oms_mmc_push_language));

        //如果pushData不为空，执行操作
        try {
        if (pushData != null) {
            //网络处理类
            HttpPostData httpPostData = new HttpPostData();

            String IMEI = DeviceUtil.getIMEI(getTrendsComponent(), true);

            //向推送服务器添加pluginId
            if (pushData.isFirstUse()) {
                try {
                    // 公共提交信息格式
                    JSONObject uploadData = new JSONObject();
                    uploadData.put("pluginId", pushAdapter.getPluginId(context));
                    uploadData.put("mobileid", IMEI);

                    // 参数
                    BasicNameValuePair secretKeyPair = new BasicNameValuePair("secretKey", "AndroidNotice_addPush");
                    BasicNameValuePair dataPair = new BasicNameValuePair("data", uploadData.toString());
                    BasicNameValuePair actionPair = new BasicNameValuePair("action", "AndroidNotice_addPush");
                    String result = httpPostData.getData(secretKeyPair, dataPair, actionPair);

                    //解析返回的json结果
                    JSONObject resultJSON = new JSONObject(result);
                    L.i(TAG, "[AndroidNotice_addPush]uploaddata:" + uploadData.toString() + "  result=" + result);
                    int status = resultJSON.getInt("status");
                    if (status == 1) {
                        L.i(TAG, "[AndroidNotice_addPush] status= sucess");
                        pushData.setFirstUse(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            int hour = t.hour;
            String pluginId = pushAdapter.getPluginId(context);

            L.e(TAG, "pluginId=" + pluginId);
            // Positive when the last fetch time lies in the past. Example: stored 13:00 yesterday,
            // now 14:00 today gives 25 hours, so isOverDay is true.
            long getDataOffetTime = nowTime - pushData.getLastGetDataTime();
            boolean isOverDay = false;
            if (getDataOffetTime > 24 * 3600 * 1000) {
                isOverDay = true;
            }
            boolean isHalfDay = false;
            // A stored fetch time more than 12 hours in the future, such as after the device clock
            // moved back, also forces a new fetch.
            if (getDataOffetTime < -12 * 3600 * 1000) {
                isHalfDay = true;
            }
            L.i(TAG, " isOverDay" + ":" + isOverDay + " isHalfDay" + ":" + isHalfDay + "  getDataOffetTime:" + getDataOffetTime);
            //获取每天push数据
            if ((10 <= hour && hour < 22)  //判定为白天
                    && (isOverDay || isHalfDay)) {  //判定从数据库拿到的时间是很久之前的或是一半的一天前的。
                try {
                    // 公共提交信息格式
                    JSONObject uploadData = new JSONObject();
                    uploadData.put("pluginId", pluginId);
                    uploadData.put("mobileid", IMEI);

                    // 参数
                    BasicNameValuePair secretKeyPair = new BasicNameValuePair("secretKey", "AndroidNotice_getNotice");
                    BasicNameValuePair dataPair = new BasicNameValuePair("data", uploadData.toString());
                    BasicNameValuePair actionPair = new BasicNameValuePair("action", "AndroidNotice_getNotice");
                    String result = httpPostData.getData(secretKeyPair, dataPair, actionPair);

                    //取出jsonContext数据
                    JSONObject resultJSON = new JSONObject(result);
                    L.i(TAG, "[AndroidNotice_getNotice] upload data" + uploadData.toString() + " result=" + result);
                    // The title is cleared before the status is checked, so a non-1 status or a
                    // parse failure below leaves no title and nothing is shown this pass.
                    pushData.setTitle(null);
                    int status = resultJSON.getInt("status");

                /*
                 *存储从json得到的信息
                 */
                    if (status == 1) {
                        String jnbCt = resultJSON.getString("content");
                        JSONObject contentJSON = new JSONObject(jnbCt);
GOON:
                        {
                            // packageName and versionCode describe an app the notice promotes. An
                            // empty or unknown name throws NameNotFoundException, which is logged
                            // and treated as not installed.
                            String packageName = contentJSON.optString("packageName");
                            int versionCode = contentJSON.optInt("versionCode");
                            PackageInfo packageInfo = null;
                            try {
                                packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
                            } catch (PackageManager.NameNotFoundException e) {
                                L.d(TAG, "找不到push相关应用");
                            }

                            //如果获取不到该包的版本信息，认为没有安装。忽略versionCode。
                            if (packageInfo != null && packageInfo.versionCode >= versionCode) {
                                // Skips saving the notice when the promoted app is already
                                // installed at that version or newer. Example: server asks for 20,
                                // installed is 25, so the title stays null and nothing is pushed.
                                break GOON;
                            }
                            String title = contentJSON.optString("title", null);
                            String action = contentJSON.optString("action", null);
                            String actioncontent = contentJSON.optString("actioncontent", null);
                            String content = contentJSON.optString("alert", null);
                            String sound = contentJSON.optString("sound", null);
                            // A notice without an id is stored with -1.
                            int pushId = contentJSON.optInt("id", -1);

                            // The server sends seconds; times 1000 gives milliseconds. A missing
                            // field yields 0, which later means "use 18:00 today".
                            long sendTime = contentJSON.optLong("sendtime") * 1000;
                            pushData.getSendTime();

                        /* 通知，保存所有通知项*/
                            pushData.setTitle(title);
                            pushData.setNotificationContent(content);
                            pushData.setAction(action);
                            pushData.setActionContent(actioncontent);
                            pushData.setSendTime(sendTime);
                            // Any sound value other than "0", including a missing one, stores 1;
                            // this is later used as Notification.defaults, where 1 is
                            // DEFAULT_SOUND.
                            pushData.setSoundSort("0".equals(sound) ? 0 : 1);
                            pushData.setPushId(pushId);
                        }
                    }

                    // Only the hour is changed, so the date, minutes and seconds stay those of
                    // now.
                    Calendar upNStime = Calendar.getInstance();
                    upNStime.set(Calendar.HOUR_OF_DAY, 10);//每天上午10点前后更新一次
                    // Next fetch time is about 10:00 today plus 0 to 12 hours. Example: a 3-hour
                    // offset stores about 13:00, so tomorrow's fetch waits until about 13:00 and
                    // must still fall before 22:00.
                    pushData.setLastGetDataTime(upNStime.getTimeInMillis() + RandomUtil.nextLong(
                            0, 24 * 3600 * 1000 / 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Calendar notifyTime = Calendar.getInstance();
            // A send time of 0 means no notice with a send time has been stored yet; only the hour
            // is set, so minutes and seconds are those of now.
            if (pushData.getSendTime() == 0) {
                //设置首次通知时间为下午6点，接受第一条推送信息后以后的发送时间以服务器返回为准。
                notifyTime.set(Calendar.HOUR_OF_DAY, 18);
            } else {
                notifyTime.setTimeInMillis(pushData.getSendTime());
            }
            //删除过期的push记录
            pushData.deletePushedTitle(nowTime - 24 * 3600 * 1000, 12 * 3600 * 1000 + nowTime);
            //获取所保存的push信息
            String title = pushData.getTitle();
            //发送时间判定
            L.d(TAG, "before push,notifyTime=" + notifyTime.getTime());
            // A notice is due once its send time is past and a title is stored; a null title means
            // there is nothing to show.
            if (nowTime > notifyTime.getTimeInMillis() && title != null) {
                //无论从服务器获取的时间是什么，都以23点59分为推送截止时间
                notifyTime.set(Calendar.HOUR_OF_DAY, 23);
                notifyTime.set(Calendar.MINUTE, 59);

                if (nowTime < notifyTime.getTimeInMillis()) {
                    L.d(TAG, "push time coincides with now time");
                    //信息是否有效
                    /**
                     * 1、是否可用判定
                     * 2、是否推送判定
                     */
                    if (!title.equals("null") && !pushData.isPushedTitle()) {
                        L.d(TAG, "prepare to push");

                        //设置上次推送时间为当前时间
                        pushData.setLastNotificationTime(nowTime);

                        //设置图标
                        String[] nContent = new String[2];
                        nContent[0] = title;
                        nContent[1] = pushData.getNotificationContent();
                        int localIcon = R.drawable.oms_mmc_push_icon;
                        try {
                            // push_icon_res names an array of drawables; one entry is chosen at
                            // random. A zero id, empty array or missing resource keeps the default
                            // push icon.
                            int push_icon_res = startIntent.getIntExtra("push_icon_res", 0);
                            if (push_icon_res != 0) {
                                TypedArray tArray = context.getResources().obtainTypedArray(push_icon_res);
                                if (tArray != null && tArray.length() > 0) {
                                    localIcon = tArray.getResourceId(
                                            RandomUtil.nextInt(tArray.length()), localIcon);
                                }
                            }
                        } catch (Resources.NotFoundException e) {
                            L.d(TAG, "push使用默认图标");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        /**
                         * 图标 0 名称，1 图片ID 2 通知ID 3 通知音频
                         */
                        int[] oms_mmc_push_item = new int[]{R.string.oms_mmc_push_app_name, localIcon, 181, pushData.getSoundSort()};


                        //action
                        Intent notifyIntent = new Intent();
                        // These extras travel with every action type so the opened screen or
                        // adapter can identify which notice was tapped.
                        notifyIntent.putExtra("push_title", pushData.getTitle());
                        notifyIntent.putExtra("action_content", pushData.getActionContent());
                        notifyIntent.putExtra("push_id", pushData.getPushId());
                        notifyIntent.putExtra("pluginId", pushData.getPluginId());

                        // action=1 提示框，打开app。
                         if ("1".equals(pushData.getAction())) {
                            // Opens this app's own launcher activity, carrying the push extras.
                            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                            intent.putExtras(notifyIntent);
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                            getNotification(context, oms_mmc_push_item, pushAdapter.action1(intent, context), nContent);
                        }
                        // action=2 提示框，打开URL。
                        else if ("2".equals(pushData.getAction())) {
                            //提示框，打开URL，这里显示URL处理工作交给用户处理，推送service只需打开URL。
                            Uri uri = Uri.parse(pushData.getActionContent());

                            notifyIntent.setAction(Intent.ACTION_VIEW);
                            notifyIntent.setData(uri);
                            List<ResolveInfo> infos = context.getPackageManager()
                                    .queryIntentActivities(notifyIntent, PackageManager.MATCH_DEFAULT_ONLY);

                            // Only the first matching activity's package is pinned. With no match
                            // the package stays unset and the system resolves the URL when the
                            // notification is tapped.
                            for (ResolveInfo info : infos) {
                                notifyIntent.setPackage(info.activityInfo.packageName);
                                //仅仅设置一次值，防止出现系统中有多个支持相同URL协议的。
                                break;
                            }

                            getNotification(context, oms_mmc_push_item, pushAdapter.action2(notifyIntent, context), nContent);
                        } else if ("3".equals(pushData.getAction())) {
                            // Actions 3 to 5 set the data to the notification id as text, the same
                            // value the Intent overload fills in when data is missing.
                            notifyIntent.setData(Uri.parse(oms_mmc_push_item[2] + ""));
                            getNotification(context, oms_mmc_push_item, pushAdapter.action3(notifyIntent, context), nContent);
                        } else if ("4".equals(pushData.getAction())) {
                            notifyIntent.setData(Uri.parse(oms_mmc_push_item[2] + ""));
                            getNotification(context, oms_mmc_push_item, pushAdapter.action4(notifyIntent, context), nContent);
                        } else if ("5".equals(pushData.getAction())) {
                            notifyIntent.setData(Uri.parse(oms_mmc_push_item[2] + ""));
                            getNotification(context, oms_mmc_push_item, pushAdapter.action5(notifyIntent, context), nContent);
                        }

                        // Runs after any action value, including one that matched none of 1 to 5
                        // and so posted nothing.
                        pushData.addOrUpdatePushTitle();
                    }

                    //推送完信息后需重置获取成功的信息
                    pushData.setTitle(null);
                }
            }
        }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Saving, closing and unlocking end every run, one that failed part way too.
            pushData.savePushData();
            pushData.close();
            pushData.unlock();
        }
    }

    /**
     * 添加了设置通知闹铃选项。
     * 图标 0 名称，1 图片ID 2 通知ID 3 通知音频
     *
     * @param context       Context
     * @param oms_mmc_push_item oms_mmc_push_item
     * @param enter         enter
     * @param remindText    remindText包括两个提醒信息
     */
    private static void getNotification(Context context, int[] oms_mmc_push_item, PendingIntent enter, String[] remindText) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The app-name string resource serves as the ticker text; the two visible lines come from
        // remindText via the custom layout.
        StringBuffer contentTitle = new StringBuffer(context.getResources().getString(oms_mmc_push_item[0]));

        CharSequence tickerText = contentTitle.toString();
        long when = System.currentTimeMillis();

        // Element 1 is used both as the status-bar icon and as the image in the custom view.
        Notification notification = new Notification(oms_mmc_push_item[1], tickerText.toString(), when);

        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = oms_mmc_push_item[3];
        notification.contentIntent = enter;
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.oms_mmc_push_remind_info);
        contentView.setTextViewText(R.id.push_remindText1, remindText[0]);
        contentView.setTextViewText(R.id.push_remindText2, remindText[1]);
        contentView.setImageViewResource(R.id.push_remindImage, oms_mmc_push_item[1]);
        notification.contentView = contentView;
        mNotificationManager.notify(oms_mmc_push_item[2], notification);
    }

    /**
     * 添加跳转类
     *
     * @param context       Context
     * @param oms_mmc_push_item oms_mmc_push_item
     * @param enter         跳转类
     * @param remindText    提示文本两行
     */
    private static void getNotification(Context context, int[] oms_mmc_push_item, Class enter, String[] remindText) {
        // Explicit MAIN/LAUNCHER intent for the given class, then handed on as an Intent and as an
        // activity PendingIntent.
        Intent notificationIntent = new Intent(context, enter);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        getNotification(context, oms_mmc_push_item, notificationIntent, remindText);
        // Request code 0 with FLAG_UPDATE_CURRENT makes a matching pending activity intent take
        // these extras instead of creating a new one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getNotification(context, oms_mmc_push_item, contentIntent, remindText);
    }

    /**
     * 添加Intent跳转
     * 利用其它特殊的intent以满足需求
     *
     * @param context        Context
     * @param oms_mmc_push_item  oms_mmc_push_item
     * @param notificationIntent Intent
     * @param remindText         remindText包括两个提醒信息
     */
    private static void getNotification(Context context, int[] oms_mmc_push_item, Intent notificationIntent, String[] remindText) {

        // setFlags replaces any flags set earlier, leaving NEW_TASK and LAUNCHED_FROM_HISTORY;
        // NEW_TASK is needed because the activity is started from outside an activity.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Data is only filled in when absent, so a URL set for action 2 is kept.
        if (notificationIntent.getData() == null) {
            notificationIntent.setData(Uri.parse(oms_mmc_push_item[2] + ""));
        }

        Intent intent = new Intent();
        // The tap is routed to a service prepared by PushRedirectAdapter, which receives the real
        // target in "enter_intent" and can change it before starting it.
        PushRedirectAdapter.setPostIntent(context, intent);
        intent.putExtra("enter_intent", notificationIntent);
        //用于更改之后跳转Intent
        PendingIntent enter = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        getNotification(context, oms_mmc_push_item, enter, remindText);
    }

    /**
     * 类型转换，将Intent类型转变为RemindAdapter的appdata所允许的intent参数
     *
     * @param context Context
     * @param intent  Intent
     */
    public static void setPostIntent(Context context, Intent intent) {
        // class_name marks RemindAdapter as the adapter for the receiving component;
        // TrendsAdapter.setPostIntent then adds its shared settings.
        intent.putExtra("class_name", RemindAdapter.class.getName());
        TrendsAdapter.setPostIntent(context, intent);
    }
}
