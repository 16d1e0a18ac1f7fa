/*
 * Stand-in for the Umeng push SDK (not served): a pushed message, read from its JSON ("title", "text",
 * "builder_id", "extra").
 */
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {

	public final String title;
	public final String text;
	public final int builder_id;
	public final Map<String, String> extra = new HashMap<String, String>();
	private final JSONObject raw;

	public UMessage(JSONObject raw) {
		this.raw = raw;
		title = raw.optString("title");
		text = raw.optString("text");
		builder_id = raw.optInt("builder_id");
		JSONObject extras = raw.optJSONObject("extra");
		if (extras != null) {
			for (Iterator<String> keys = extras.keys(); keys.hasNext();) {
				String key = keys.next();
				extra.put(key, extras.optString(key));
			}
		}
	}

	public JSONObject getRaw() {
		return raw;
	}
}
