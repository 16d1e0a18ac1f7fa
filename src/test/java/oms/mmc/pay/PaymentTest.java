/*
 * Drives MMCPayController, WXPay, OrderAsync and SaveOrderService against the MakerServer.
 * Callbacks from the controller and from wxListener append short strings to one results list, so
 * each test compares that list with expected text. Payment calls answer on other threads, so tests
 * wait until enough entries arrive. Offline orders pass through a store written by setOfflineData
 * and read by getOfflineData, and they are uploaded by the service that OrderAsync starts.
 */
package oms.mmc.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oms.mmc.clean.AppTestBase;
import oms.mmc.clean.wxapi.WXPayEntryActivity;
import oms.mmc.encryption.MD5;
import oms.mmc.pay.MMCPayController.ServiceContent;
import oms.mmc.pay.service.SaveOrderService;
import oms.mmc.pay.wxpay.WXPay;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.server.MakerServer;

public class PaymentTest extends AppTestBase {

	/**
	 * Shared by both listener kinds; entries read "paid id", "failed id product-or-errcode" or
	 * "cancelled id product", with nulls printed as "null".
	 */
	private final List<String> results = new ArrayList<String>();
	private final ServiceContent service = new ServiceContent(1, "八字详批");
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		MakerServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Builds a new controller on each call, so state from one payment doesn't carry into the next.
	 */
	private MMCPayController controller() {
		return new MMCPayController(activity, "user", new MMCPayController.OnOrderSimpleResult() {
			@Override
			public void onPaySuccessed(String orderid, String productid, String serviceid, ServiceContent sc) {
				results.add("paid " + orderid);
			}

			@Override
			public void onPayFailture(String orderid, String productid, String serviceid, ServiceContent sc) {
				results.add("failed " + orderid + " " + productid);
			}

			@Override
			public void onPayCancel(String orderid, String productid, String serviceid, ServiceContent sc) {
				results.add("cancelled " + orderid + " " + productid);
			}
		});
	}

	private final OnPayLinstener wxListener = new OnPayLinstener() {
		public void onInitFinished() {
		}

		public void onPayCancel(String orderid) {
			results.add("cancelled " + orderid);
		}

		public void onPaySuccessed(String orderid) {
			results.add("paid " + orderid);
		}

		public void onPayFailture(String orderid, String errcode) {
			results.add("failed " + orderid + " " + errcode);
		}
	};

	/**
	 * Ends when count entries have arrived or after about five seconds (200 rounds of 25 ms); the
	 * assertions then show which.
	 */
	private void waitForResults(int count) throws InterruptedException {
		waitFor(() -> results.size() >= count);
	}

	@Test
	public void ordersReachTheServerAndTheUnsignedAnswerFails() throws Exception {
		MMCPayController pay = controller();
		final List<String> orderIds = new ArrayList<String>();
		// Collects the order ids the controller reports; only the UnionPay order gets one here.
		pay.setOnOrderCallBack(new MMCPayController.OnOrderCallBack() {
			@Override
			public void callback(String orderid, int status) {
				orderIds.add(orderid);
			}
		});
		// Alipay: the answer's signature is refused
		pay.alipay(activity, pay.getAliPay(activity), "prod.alipay", "srv1", service, 6.0f, "八字", "详批");
		waitForResults(1);
		assertEquals("[failed null null]", results.toString());

		// UnionPay orders carry no signature: the stand-in plug-in cancels
		results.clear();
		pay.unionPay(activity, pay.getUnionPay(activity), "prod.union", "srv1", service, "八字", "详批");
		waitForResults(1);
		// A single id in total shows that the Alipay order reported none.
		assertEquals(1, orderIds.size());
		assertEquals("[cancelled " + orderIds.get(0) + " null]", results.toString());

		// Google Play: the order id can't be verified
		results.clear();
		pay.gmpay(activity, pay.getGMPay(activity, new String[] { "sku" }, null, null), "prod.gm", "srv1", service, "sku");
		waitForResults(1);
		assertEquals("[failed null null]", results.toString());

		// Plug-in billing: a refused order fails once and billing is not asked
		results.clear();
		// Plug-in billing uses a fresh controller.
		MMCPayController plugin = controller();
		plugin.pluginPay(activity, plugin.getPluginBillPay(activity, "plugin", new String[] { "sku" }, null, null), "prod.plugin", "srv1", service, "sku");
		waitForResults(1);
		assertEquals("[failed null null]", results.toString());
	}

	@Test
	public void withTheServerDownAlipayGoesOfflineAndWeChatAsksToRetry() throws Exception {
		MakerServer.stop();
		MMCPayController pay = controller();
		pay.alipay(activity, pay.getAliPay(activity), "prod.alipay", "srv1", service, 6.0f, "八字", "详批");
		waitForResults(1);
		// With the server down, the Alipay order is stored offline under its order id, its JSON
		// keeps the same id in out_trade_no, and the failure reports that id and the product.
		Map<String, String> offline = MMCPayController.getOfflineData(app());
		assertEquals(1, offline.size());
		String orderId = offline.keySet().iterator().next();
		assertEquals(orderId, new JSONObject(offline.get(orderId)).getString("out_trade_no"));
		assertEquals("[failed " + orderId + " prod.alipay]", results.toString());

		pay.wxpay(activity, pay.getWXPay(activity), "prod.wx", "srv1", service, "八字", "详批", true);
		// ProgressDialog extends AlertDialog, so the wait excludes it in order to stop at the
		// retry dialog rather than the progress dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(retry.isShowing());
		retry.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// Index 1 is checked because entry 0 is the Alipay failure; the negative button cancels
		// with no order id.
		assertEquals("cancelled null null", results.get(1));
	}

	@Test
	public void savedOfflineOrdersAreUploadedAndRemoved() throws Exception {
		// A null last argument leaves prizeid out of the order.
		JSONObject order = MMCPayController.getOrderContentJsonObject("1", "prod.off", "srv1", service.getContentString(), "GooglePlay",
				"1", "user", "device", "CN", null);
		MMCPayController.setOfflineData(app(), "off1", order.toString());
		// Cleared so that the next started service is the one OrderAsync starts.
		shadowOf(app()).clearStartedServices();
		OrderAsync.getInstance(app()).startAsync();
		Intent upload = shadowOf(app()).getNextStartedService();
		assertEquals(SaveOrderService.class.getName(), upload.getComponent().getClassName());

		// Records the server's count before the upload, so the new order is found at index before.
		int before = MakerServer.savedOrders().size();
		Robolectric.buildService(SaveOrderService.class, upload).create().startCommand(0, 1);
		// The service removes the entry once it is uploaded.
		waitFor(() -> MMCPayController.getOfflineData(app()).isEmpty());
		assertTrue(MMCPayController.getOfflineData(app()).isEmpty());
		assertEquals(before + 1, MakerServer.savedOrders().size());
		assertTrue(MakerServer.savedOrders().get(before).contains("\"productid\":\"prod.off\""));
	}

	@Test
	public void weChatResultsReachThePayerWithTheOrderId() {
		WXPay wx = new WXPay(activity, wxListener);
		// Records wx-order-1 as the order the next WeChat results belong to.
		wx.buyAndPay(activity, "wx-order-1", "{\"retcode\":0}", true);
		// Each result screen finishes at once; errcode 0 maps to paid, -2 to cancelled and -1 to
		// failed with the code.
		for (int code : new int[] { 0, -2, -1 }) {
			Intent result = new Intent(app(), WXPayEntryActivity.class).putExtra("wx_resp_type", 5).putExtra("wx_resp_errcode", code);
			assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, result).setup().get().isFinishing());
		}
		assertEquals("[paid wx-order-1, cancelled wx-order-1, failed wx-order-1 -1]", results.toString());
	}

	@Test
	public void weChatOrderCheckFailsWithoutItsHiddenAddress() throws Exception {
		// The check answers with a failure carrying error code 0.
		new WXPay(activity, wxListener).checkOrder("wx-order-2", "prod.wx", "srv1");
		waitForResults(1);
		assertEquals("[failed wx-order-2 0]", results.toString());
	}

	@Test
	public void answersOrderContentAndTheWeChatSign() throws Exception {
		assertEquals(2, OrderAsync.parse("{\"status\":2,\"content\":\"done\"}").getStatus());
		// Text that isn't JSON still gives status 0 and reports success, while a BaseData built
		// directly reports failure.
		OrderAsync.BaseData broken = OrderAsync.parse("<html>");
		assertEquals(0, broken.getStatus());
		assertTrue(broken.isSuccess());
		assertFalse(new OrderAsync.BaseData().isSuccess());

		JSONObject order = MMCPayController.getOrderContentJsonObject("1", "prod", "srv", "sc", "GooglePlay", "5", "user", "dev", "CN", "gift");
		// When a prize id is given, the order carries these twelve keys.
		for (String key : new String[] { "terminaltype", "productid", "serverid", "channel", "pay_id", "username", "servicecontent",
				"devicesn", "countrycode", "system", "is_new", "prizeid" }) {
			assertTrue(key, order.has(key));
		}
		assertFalse(MMCPayController.getOrderContentJsonObject("1", "p", "s", "c", "ch", "5", "u", "d", "CN", null).has("prizeid"));

		List<NameValuePair> params = Arrays.<NameValuePair> asList(new BasicNameValuePair("appid", "wx1"), new BasicNameValuePair("noncestr", "n"));
		// genAppSign is private, so the test calls it through reflection.
		Method sign = WXPay.class.getDeclaredMethod("genAppSign", List.class);
		sign.setAccessible(true);
		// The pairs are joined as name=value with '&', then "&key=" and the API key are appended,
		// and the MD5 of the whole string is upper-cased; here the hashed text is
		// appid=wx1&noncestr=n&key= followed by the key.
		assertEquals(MD5.getMD5Str("appid=wx1&noncestr=n&key=WX_API_KEY_EXAMPLE").toUpperCase(), sign.invoke(new WXPay(activity, wxListener), params));
		assertNotNull(service.getContentString());
	}
}
