/*
 * Stand-in for the Umeng push SDK (not served): told when the user taps a pushed notification.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	/** A tap on a notification whose message carries its own action. */
	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
