/*
 * Wraps org.json calls so callers never handle JSONException: a failed parse gives an empty
 * object, and a failed put is logged and skipped.
 */
package oms.mmc.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/** 解析 JSON 对象，不能解析时得到空对象 */
	public static JSONObject toJson(String json) {
		try {
			// Malformed input lands in the catch and yields a new empty object.
			return new JSONObject(json);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	public static void optPut(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			L.w(e.getMessage(), e);
		}
	}
}
