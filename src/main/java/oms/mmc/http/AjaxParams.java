/*
 * Collects form fields for FinalHttp, which reads the package-visible map; LinkedHashMap keeps
 * insertion order, and a repeated key replaces the earlier value.
 */
package oms.mmc.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单参数
 */
public class AjaxParams {

	final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		params.put(key, value);
	}
}
