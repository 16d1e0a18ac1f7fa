/*
 * Uploads orders that were kept offline after a failed save, running on the IntentService worker
 * thread that start() launches. onHandleIntent reads the offline map from MMCPayController and
 * sends each non-empty entry through OrderAsync to one of two save endpoints, chosen by whether
 * the entry's JSON has a gmcontent key. Each reply is parsed with getBaseData. The first reply
 * whose status is not 1 ends the pass, and every order saved before it is then overwritten with
 * the text "null" in the offline store, so later passes skip it.
 */
package oms.mmc.pay.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.OrderAsync;
import oms.mmc.util.JsonUtils;
import oms.mmc.util.L;
import oms.mmc.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveOrderService extends IntentService {

	public SaveOrderService() {
		super(SaveOrderService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		L.d("[order] [save] start save order to server..");
		Context c = getApplicationContext();
		OrderAsync oA = OrderAsync.getInstance(c);
		Map<String, String> errorOrders = MMCPayController.getOfflineData(c);
		if (errorOrders != null && errorOrders.size() != 0) {
			String result = null;
			List<String> successedOrderIds = new ArrayList<String>();
			for (String orderId : errorOrders.keySet()) {
				String order = errorOrders.get(orderId);
				// Entries that are empty or already marked "null" by an earlier pass are skipped
				// without counting as failures.
				if (!TextUtils.isEmpty(order) && !"null".equals(order)) {
					JSONObject o = JsonUtils.toJson(order);
					if (o.has("gmcontent")) { // gm
						result = syncGmOrder(oA, order);
					} else { // ali
						result = syncAliOrder(oA, order);
					}
					OrderAsync.BaseData baseData = getBaseData(result);
					if (baseData.getStatus() == 1) { // success
						successedOrderIds.add(orderId);
					} else {
						// 保存失败，停止
						L.d("[order] [save] save fail, results=" + baseData);
						break;
					}
				}
			}
			// Clearing runs after the loop, so orders saved before a break are still cleared,
			// while the failed order and any not yet reached stay for the next pass.
			for (String id : successedOrderIds) {
				L.d("[order] [save] already saveed order, key=" + id);
				MMCPayController.setOfflineData(c, id, "null");
			}
			L.d("[order] [save] end save order to server");
		} else {
			L.d("[order] [save] none offline orders");
		}
	}

	private String syncAliOrder(OrderAsync oA, String order) {
		return oA.syncSaveOrder(order);
	}
	
	private String syncGmOrder(OrderAsync oA, String order) {
		return oA.syncSaveOrder(order, oA.getGmSaveOrderUrl());
	}
	
	/**
	 * Maps a server reply to BaseData: {"status":1,"content":"ok"} gives status 1 and content
	 * "ok", and an empty reply gives status 0 with "Empty Error!". Text that is not JSON, or that
	 * lacks status or content, throws JSONException and gives status 0 with the raw text as
	 * content.
	 */
	private static OrderAsync.BaseData getBaseData(String json) {
		if (L.Debug) {
			L.d("[order] [basedata] json= " + json);
		}
		OrderAsync.BaseData e = null;
		if (Util.isEmpty(json)) {
			e = new OrderAsync.BaseData();
			e.setStatus(0);
			e.setContent("Empty Error!");
		} else {
			try {
				JSONObject b = new JSONObject(json);
				e = new OrderAsync.BaseData();
				e.setStatus(b.getInt("status"));
				e.setContent(b.getString("content"));
			} catch (JSONException e1) {
				L.w(e1.getMessage(), e1);
				e = new OrderAsync.BaseData();
				e.setStatus(0);
				e.setContent(json);
			}
		}
		return e;
	}

	public static void start(Context c) {
		Intent i = new Intent();
		i.setClass(c, SaveOrderService.class);
		c.startService(i);
	}
}
