/*
 * Dispatches a push message action to an IMessageHandlerBiz. The action code picks the handler
 * method. For every code except 3, the content is first parsed as a JSON object whose fields,
 * named in Constants, become the handler arguments. Malformed content, or a missing required
 * field, is logged and the message dropped, and unknown codes are only logged.
 */
package com.velviria.core.action.messagehandle;

import android.content.Context;

import com.velviria.core.action.model.AppInfo;
import com.velviria.core.action.model.GoMoudleInfo;
import com.velviria.core.action.model.TipActivityInfo;
import com.velviria.core.log.LG;
import com.velviria.push.core.MMCPushAgent;
import com.velviria.push.core.constants.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 按动作编号处理推送消息：actionContent 为 JSON，字段名见 Constants。
 */
public class ActionDealWith {

	/** {url} 系统浏览器 */
	public static final String ACTION_OPEN_URL = "1";
	/** {url} 内置浏览器 */
	public static final String ACTION_OPEN_INNER_URL = "2";
	/** 推荐应用列表 */
	public static final String ACTION_OPEN_BAOKU = "3";
	/** {title, desc, url, packname, version} 打开或下载应用 */
	public static final String ACTION_OPEN_APP = "4";
	/** {modulename, data} 打开模块 */
	public static final String ACTION_GO_MODULE = "5";
	/** {title, content, button: [{title, action, actioncontent}]} 提示框 */
	public static final String ACTION_TIP_DIALOG = "6";

	/**
	 * Default handler, which getInstance replaces with the one set on MMCPushAgent.
	 */
	private IMessageHandlerBiz mIMessageHandlerBiz = new MessageHandlerImpl();

	public ActionDealWith() {
	}

	/** 使用 MMCPushAgent 设置的处理者 */
	public static ActionDealWith getInstance() {
		// Makes a new dispatcher on every call rather than sharing one.
		ActionDealWith actionDealWith = new ActionDealWith();
		actionDealWith.setiMessageHandlerBiz(MMCPushAgent.getInstance().getCustomerMagHandler());
		return actionDealWith;
	}

	public void setiMessageHandlerBiz(IMessageHandlerBiz biz) {
		mIMessageHandlerBiz = biz;
	}

	public void dealAction(Context context, String action, String actionContent) {
		try {
			// Code 3 gets the raw string, so its content need not be JSON. Every other code,
			// unknown ones included, needs a parseable JSON object.
			JSONObject content = ACTION_OPEN_BAOKU.equals(action) ? null : new JSONObject(actionContent);
			if (ACTION_OPEN_URL.equals(action)) {
				// getString throws when the url field is missing, which ends in the catch below.
				// The optString calls give an empty string instead.
				mIMessageHandlerBiz.openUrl(context, content.getString(Constants.PUSH_URL));
			} else if (ACTION_OPEN_INNER_URL.equals(action)) {
				mIMessageHandlerBiz.openInnerUrl(context, content.getString(Constants.PUSH_URL));
			} else if (ACTION_OPEN_BAOKU.equals(action)) {
				mIMessageHandlerBiz.openBaoku(context, actionContent);
			} else if (ACTION_OPEN_APP.equals(action)) {
				mIMessageHandlerBiz.openApp(context, new AppInfo(content.optString(Constants.PUSH_TITLE), content.optString(Constants.PUSH_DESC),
						content.optString(Constants.PUSH_URL), content.optString(Constants.PUSH_PACKNAME), content.optString(Constants.PUSH_VERSION)));
			} else if (ACTION_GO_MODULE.equals(action)) {
				// The module name is required and the data is optional.
				mIMessageHandlerBiz.goModule(context, new GoMoudleInfo(content.getString(Constants.PUSH_MOUDLE_INNER), content.optString(Constants.PUSH_DATA)));
			} else if (ACTION_TIP_DIALOG.equals(action)) {
				List<TipActivityInfo.DicBtn> buttons = new ArrayList<TipActivityInfo.DicBtn>();
				JSONArray array = content.optJSONArray(Constants.PUSH_BUTTON);
				// A missing button array gives a dialog without buttons. An element that is not an
				// object throws and drops the whole dialog.
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject button = array.getJSONObject(i);
					buttons.add(new TipActivityInfo.DicBtn(button.optString(Constants.PUSH_TITLE), button.optString(Constants.PUSH_ACTION),
							button.optString(Constants.PUSH_ACTION_CONTENT)));
				}
				mIMessageHandlerBiz.showTipDialog(context, new TipActivityInfo(content.optString(Constants.PUSH_TITLE),
						content.optString(Constants.PUSH_CONTENT), buttons));
			} else {
				LG.w(Constants.TAG, "unknown action " + action);
			}
		} catch (JSONException e) {
			LG.w(Constants.TAG, "bad action content " + actionContent);
		}
	}
}
