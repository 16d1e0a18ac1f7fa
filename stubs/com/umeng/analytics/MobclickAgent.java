/*
 * Stand-in for the Umeng analytics SDK, which is not served: it only writes each event to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void onEvent(Context context, String eventId, String label) {
		Log.i("MobclickAgent", eventId + ": " + label);
	}
}
