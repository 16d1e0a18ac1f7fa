/*
 * Holds the shared keys, endpoints and log tag used by the push module's requests, payload parsing
 * and channel lookup.
 */
package com.velviria.push.core.constants;

public class Constants {

    /**
     * Field names read from or written into push payloads and request parameters.
     */
    public static final String PUSH_TITLE = "title";
    public static final String PUSH_DESC = "desc";
    public static final String PUSH_CONTENT = "content";
    public static final String PUSH_DATA = "data";

    public static final String PUSH_ACTION = "action";
    public static final String PUSH_ACTION_CONTENT = "actioncontent";
    public static final String PUSH_PACKNAME = "packname";
    public static final String PUSH_URL = "url";
    public static final String PUSH_MOUDLE_INNER = "modulename";
    /**
     * Parameter name carrying the server-issued token in the tag request.
     */
    public static final String PUSH_TOKEN = "token";
    public static final String PUSH_BUTTON = "button";
    //App的版本信息
    public static final String PUSH_VERSION = "version";
    //帮助统计渠道的标志
    public static final String PUSH_CHANNEL = "channel";

    /**
     * Sent as the content type of both the registration and tag requests.
     */
    public static final String PUSH_CONTENT_TYPE = "application/x-www-form-urlencoded; charset=";

    //注册的应用程序地址
    public static final String REGISTER_URL = "http://push.service.example/api/v1/device/register.json";

    //获取标签的地址
    public static final String TAG_URL = "http://push.service.example/api/v1/tags.json";

    //日志标签
    public static final String TAG = "push";

    //友盟推送获取渠道名称的关键字
    public static final String APP_PROPERTIES_UMENG_CHANNEL = "UMENG_CHANNEL";
	

}
