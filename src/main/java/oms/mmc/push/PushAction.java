/*
 * Base for per-type push handlers: a subclass supplies its type number and overrides click or
 * execute handling, both of which do nothing by default.
 */
package oms.mmc.push;

import android.content.Context;

/**
 * 一类推送消息的处理：按 getPushType() 注册到 PushController，消息被点击或执行时调用。
 */
public abstract class PushAction {

	public PushAction() {
	}

	public abstract int getPushType();

	/** 用户点击了这条消息的通知 */
	public void onNotifactionClickAction(Context context, long msgId, int notId, String content) {
	}

	/** 执行这条消息（不显示通知的消息） */
	public void onExecuteAction(Context context, String content) {
	}
}
