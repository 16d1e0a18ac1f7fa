/*
 * Routes in-app payments through Alipay, WeChat Pay, UnionPay, Google Play billing, a billing
 * plugin and MM pay, all behind one controller. Each public pay method builds an order-request
 * JSON, asks the server for a signed order id through OrderAsync while a modal progress dialog
 * shows, stores the request content under that id, and then starts the provider SDK. Every
 * provider reports back to the shared MMCPayListener, which looks the order up again by id and
 * forwards success, failure or cancel to the caller's OnOrderResult. Google Play and Alipay fall
 * back to locally generated order ids when the server answers with an empty result or an unknown
 * status.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import oms.mmc.R;
import oms.mmc.encryption.Base64;
import oms.mmc.pay.alipay.AliPay;
import oms.mmc.pay.gmpay.GMPayManagerV3;
import oms.mmc.pay.gmpay.OnGmpayListener;
import oms.mmc.pay.gmpay.plugin.PluginBillPay;
import oms.mmc.pay.mmpay.MMpay;
import oms.mmc.pay.unionpay.Unionpay;
import oms.mmc.pay.wxpay.WXPay;
import oms.mmc.tools.Umeng;
import oms.mmc.util.JsonUtils;
import oms.mmc.util.L;
import oms.mmc.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one lazily created instance per provider, with the request content of pending orders kept
 * in a private SharedPreferences file.
 */
public class MMCPayController {
	private static final boolean DEBUG = true;

	/**
	 * Sent as the pay_id field of the order request so the server can tell the provider apart; the
	 * plugin flow reuses GMPAY_FLAG.
	 */
	private static final String GMPAY_FLAG = "5";
	private static final String MMPAY_FLAG = "3";
	private static final String ALIPAY_FLAG = "1";
	private static final String WXPAY_FLAG = "6";
	private static final String WXPAY_NEW_FLAG = "8";
	private static final String UNIOPAY_FLAG = "7";
	/**
	 * Maps each order id to the Base64 of its order-request JSON until a provider callback
	 * consumes it.
	 */
	private static final String SHARED_PREF_FILE_NAME = "oms.mmc.mmcpaycontroller";
	private static final String KEY_CONTENT = "content";
	private static final String KEY_SIGN = "sign";
	private static final String KEY_ORDERID = "orderid";

	/**
	 * Prefix of Google Play order ids generated without the server; MMCPayListener checks for it
	 * in the purchase payload to choose the offline branch.
	 */
	public static final String OFFLINE_GMPAY_FLAG = "gm";

	/** 默认渠道 */
	private String channel;
	private String username;
	private String devicesn;
	private String countrycode;

	/**
	 * Written before each SDK launch and read back in MMCPayListener; a lookup that decodes an
	 * entry clears the whole file.
	 */
	private SharedPreferences mSP;
	private OnOrderResult mOnPayLinstener;
	private MMCPayListener mMMCPayListener;

	/**
	 * Shared singleton that performs the network requests for order ids and for sending Google
	 * Play results.
	 */
	private OrderAsync mOrderAsync;

	private MMpay mMMpay;
	private AliPay mAliPay;
	private WXPay mWXPay;
	private Unionpay mUnionpay;
	private GMPayManagerV3 mGMPay;
	private PluginBillPay mPluginBillPay;

	private Context mContext;

	public MMCPayController(Context context, String username,
			OnOrderResult listener) {
		this(context, username, listener, null);
	}

	/**
	 * Set by MMCPayListener when the MM or Google SDK reports that it has initialised; an order
	 * that arrives before then is parked in tempRunable.
	 */
	private boolean isInitMMPay = false;
	private boolean isInitGMPay = false;
	/**
	 * 0 while the Google Play setup query is pending, 1 when it reported enabled, -1 when it
	 * reported disabled or was never queried.
	 */
	private int gmpayflag = 0;

	/**
	 * Holds at most one deferred order, so a second order placed before initialisation replaces
	 * the first.
	 */
	private OrderRunable tempRunable;

	public MMCPayController(Context context, String username,
			OnOrderResult listener, final GMPayManagerV3.OnSetupCallBack callback) {
		// The Google Play availability query runs only when a setup callback is given.
		this(context, username, listener, callback, callback != null);
	}

	/**
	 * @param context
	 * @param username
	 * @param listener
	 * @param callback
	 * @param querygm
	 *            是否查询GMPAY
	 */
	public MMCPayController(Context context, String username,
			OnOrderResult listener, final GMPayManagerV3.OnSetupCallBack callback,
			boolean querygm) {
		this.mContext = context;
		this.username = username;
		// Device id and channel are filled in here and sent with every order request; the setters
		// below can replace them later.
		devicesn = Util.getUUID(context);
		channel = Umeng.getUmengChannel(context);

		// An empty channel fails construction at once rather than producing order requests without
		// a channel.
		if (Util.isEmpty(channel)) {
			throw new NullPointerException("渠道不能为空!");
		}

		this.countrycode = "CN";
		this.mOnPayLinstener = listener;
		mMMCPayListener = new MMCPayListener();
		mSP = context.getSharedPreferences(SHARED_PREF_FILE_NAME,
				Context.MODE_PRIVATE);
		// Calls getInstance rather than a constructor, so every controller shares the same request
		// queue.
		mOrderAsync = OrderAsync.getInstance(context);

		// Reset to pending before the asynchronous query starts; the anonymous callback moves it
		// to 1 or -1 and then forwards the result to the caller's callback, if one was given.
		gmpayflag = 0;
		if (querygm) {
			GMPayManagerV3.startSetup(context, new GMPayManagerV3.OnSetupCallBack() {
				@Override
				public void onGMPayEnable(boolean ok) {
					gmpayflag = ok ? 1 : -1;
					if (callback != null) {
						callback.onGMPayEnable(ok);
					}
				}
			});
		} else {
			gmpayflag = -1;
		}

	}

	/**
	 * Optional hook that receives every order id as soon as it is known, whether from the server
	 * or generated offline, together with the status of the order request.
	 */
	public void setOnOrderCallBack(OnOrderCallBack callBack) {
		this.mOrderCallBack = callBack;
	}

	/** 获取 Google Pay 是否初始化成功 */
	public int getGMpayFlag() {
		// Read this after the setup callback fires; a value of 0 means the answer has not arrived
		// yet.
		return gmpayflag;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setDevicesn(String devicesn) {
		this.devicesn = devicesn;
	}

	/**
	 * The field is assigned before the check, so an empty value still replaces the channel even
	 * though the exception is thrown.
	 */
	public void setChannel(String channel) {
		this.channel = channel;

		if (Util.isEmpty(channel)) {
			throw new NullPointerException("渠道不能为空!");
		}
	}

	public String getUsername() {
		return username;
	}

	public String getDevicesn() {
		return devicesn;
	}

	public String getCountrycode() {
		return countrycode;
	}

	public String getChannel() {
		return channel;
	}

	/**
	 * 当 支付 Activity返回时候回调，GMPAY,Union 支付需要重载 onActivityResult
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The host activity must forward its results here, because the Google Play and UnionPay
		// flows finish in an activity result; providers that were never created are skipped.
		if (mGMPay != null) {
			mGMPay.onActivityResult(requestCode, resultCode, data);
		}
		if (mUnionpay != null) {
			mUnionpay.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Only the Google Play manager holds resources that this method releases; the other providers
	 * need no teardown here.
	 */
	public void onDestroy() {
		if (mGMPay != null) {
			mGMPay.onDestroy();
		}
	}

	/**
	 * Each getter creates its provider on the first call and returns the same instance afterwards,
	 * so the activity and keys given in later calls are ignored.
	 */
	public Unionpay getUnionPay(Activity activity) {
		if (mUnionpay == null) {
			this.mUnionpay = new Unionpay(activity, mMMCPayListener);
		}
		return this.mUnionpay;
	}

	public AliPay getAliPay(Activity activity) {
		if (mAliPay == null) {
			mAliPay = new AliPay(activity, mMMCPayListener);
		}
		return mAliPay;
	}

	public MMpay getMMPay(Activity activity, String oppKey,
			String secret) {
		if (mMMpay == null) {
			mMMpay = new MMpay(activity, oppKey, secret, mMMCPayListener);
		}
		return mMMpay;
	}

	public GMPayManagerV3 getGMPay(Activity activity,
			String[] consumableSkus, String[] nonConsumableSkus,
			String[] subscribedSkus) {
		return getGMPay(activity, consumableSkus, nonConsumableSkus,
				subscribedSkus, null);
	}

	/**
	 * @param activity
	 * @param consumableSkus
	 * @param nonConsumableSkus
	 * @param subscribedSkus
	 *            订阅计费的SKU
	 * @param gmPromoCode
	 *            促销码
	 * @return
	 */
	public GMPayManagerV3 getGMPay(Activity activity,
			String[] consumableSkus, String[] nonConsumableSkus,
			String[] subscribedSkus, GMPayManagerV3.GMPromoCode gmPromoCode) {
		// Setup starts only once, on creation; mMMCPayListener is passed as the listener, and its
		// onGMInitFinish releases any order parked while setup was running.
		if (mGMPay == null) {
			mGMPay = new GMPayManagerV3(activity, consumableSkus,
					nonConsumableSkus, subscribedSkus, mMMCPayListener,
					gmPromoCode);
			mGMPay.startSetup();
		}
		return mGMPay;
	}

	/**
	 * 初始化Plugin付款
	 * 
	 * @param activity
	 * @param pluginPackageName
	 *            Plugin插件的包名
	 * @param consumableSkus
	 * @param nonConsumableSkus
	 * @param subscribedSkus
	 * @return
	 */
	public PluginBillPay getPluginBillPay(Activity activity,
			String pluginPackageName, String[] consumableSkus,
			String[] nonConsumableSkus, String[] subscribedSkus) {
		// The plugin's own listener is adapted so that failure, cancel and the four-argument
		// success reach mMMCPayListener, while the one-argument success is only logged.
		if (mPluginBillPay == null) {
			mPluginBillPay = new PluginBillPay(activity, pluginPackageName,
					consumableSkus, nonConsumableSkus, subscribedSkus,
					new OnGmpayListener() {

						@Override
						public void onPaySuccessed(String developerpayload) {
							if (L.Debug) {
								L.d("插件支付成功:" + developerpayload);
							}
						}

						@Override
						public void onPayFailture(String developerpayload,
								String code) {
							L.d("插件支付失败");
							mMMCPayListener.onPayFailture(developerpayload,
									code);
						}

						@Override
						public void onPayCancel(String developerpayload) {
							L.d("插件支付取消");
							mMMCPayListener.onPayCancel(developerpayload);
						}

						@Override
						public void onInitFinished() {
						}

						@Override
						public void onPaySuccessed(String developerpayload,
								int responseCode, String content, String sign) {
							if (L.Debug) {
								L.d("插件支付成功:" + developerpayload + "  response:"
										+ responseCode + "  content:" + content);
							}
							mMMCPayListener.onPaySuccessed(developerpayload,
									responseCode, content, sign);
						}

						@Override
						public void onGMInitFinish() {
						}

					});
			// 升级Plugin插件的版本到v2版本
			mPluginBillPay.setApiVersion(2);
		}
		return mPluginBillPay;
	}

	/**
	 * @param activity
	 * @param aliPay
	 *            Alipay支付对象
	 * @param productid
	 *            产品包名
	 * @param serverid
	 *            服务器id
	 * @param sc
	 *            服务器内容
	 * @param price
	 *            支付金额
	 * @param alipay_productname
	 *            商品名称
	 * @param alipay_productcontent
	 *            商品描述
	 */
	public void alipay(final Activity activity, final AliPay aliPay,
			final String productid, final String serverid, final ServiceContent sc,
			final float price, final String alipay_productname,
			final String alipay_productcontent) {
		alipay(activity, aliPay, productid, serverid, sc, price,
				alipay_productname, alipay_productcontent, null);
	}

	/**
	 * @param activity
	 * @param aliPay
	 *            Alipay支付对象
	 * @param productid
	 *            产品包名
	 * @param serverid
	 *            服务器id
	 * @param sc
	 *            服务器内容
	 * @param price
	 *            支付金额
	 * @param alipay_productname
	 *            商品名称
	 * @param alipay_productcontent
	 *            商品描述
	 * @param prizeid
	 *            礼券码
	 */
	public void alipay(final Activity activity, final AliPay aliPay,
			final String productid, final String serverid, final ServiceContent sc,
			final float price, final String alipay_productname,
			final String alipay_productcontent, final String prizeid) {

		// The service content is sent Base64-encoded; see ServiceContent.getContentString.
		final String servicecontent = sc.getContentString();
		final String content = getAlipayOrderContentString(productid, serverid,
				servicecontent, alipay_productname, alipay_productcontent,
				prizeid);
		if (DEBUG) {
			L.v("[alipay] requestOrderId, data= " + content
					+ ", servicecontent= " + servicecontent);
		}

		// The callback decides among four paths: offline purchase, retry, an order the server has
		// already completed, or a normal Alipay launch.
		requestOrderId(activity, content, new OnOrderCallBack() {
			@Override
			public void callback(String result, int status) {
				if (activity.isFinishing()) {
					return;
				}

				// An empty result, or a status outside 0, 1 and 2, means the server could not
				// issue an order, so a local order id is made and the payment goes ahead offline.
				if (Util.isEmpty(result) || (status != 1 && status != 0 && status != 2)) {
					L.d("[order] [alipay] offine flow.");

					// The offline content carries the same fields as the online request plus
					// out_trade_no set to the local id, so the order can be matched later.
					final String orderId = getOfflineOrderId();
					final String saveContent = getAlipayOfflineOrderContent(
							orderId, productid, serverid, servicecontent,
							alipay_productname, alipay_productcontent);

					// Runs off the UI thread, as the online Alipay launch below does.
					new Thread() {
						@Override
						public void run() {
							if (mOrderCallBack != null) {
								mOrderCallBack.callback(orderId, status);
							}

							// Stored in two places: Base64 in the pending-order file for the
							// provider callback, and as plain JSON in the offline file returned by
							// getOfflineData.
							mSP.edit()
									.putString(orderId,
											Base64.encode(saveContent))
									.commit();
							setOfflineData(mContext, orderId, saveContent);

							aliPay.buyAndPayOffline(activity,
									alipay_productname, alipay_productcontent,
									price, orderId, saveContent);
						}
					}.start();
					return;
				}

				// Status 0 offers the user a retry of the same request through a dialog.
				if (status == 0) {
					showRetryAddOrderDialog(activity, content, this);
				} else if (status == 2) {
					// Status 2 means the server has already finished the payment, so success is
					// reported straight away from the signed order id and no Alipay screen opens.
					try {
						JSONObject contentJson = new JSONObject(result);
						String ordercontent = contentJson.getString("content");
						String ordersign = contentJson.getString("sign");
						boolean verify = MMCKeyUtil.verify(ordercontent,
								ordersign);
						if (!verify) {
							L.e("verify is error:" + result);
							onPayFailture(null, null, null, null, null);
						} else {
							// 生成Transaction，对活动传递的参数进行Base64解码
							String order = new String(
									Base64.decode(ordercontent), "UTF-8");

							if (L.Debug) {
								L.d("order:" + order);
							}

							String orderid = new JSONObject(order)
									.getString("orderid");

							if (mOrderCallBack != null) {
								mOrderCallBack.callback(orderid, status);
							}
							onPaySuccessed(orderid, productid, serverid, sc);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				} else {
					// Any other status, in practice 1, continues to the Alipay SDK.
					if (DEBUG) {
						L.v("[alipay] requestOrderId result= " + result);
					}

					if (DEBUG) {
						L.d("[alipay] thread=>>" + Thread.currentThread().getName());
					}

					// The SDK call is made from a new thread; the private overload does the
					// verifying, storing and launching.
					new Thread() {
						@Override
						public void run() {
							alipay(activity, aliPay, result, status, content);
						};
					}.start();
				}
			}
		});
	}

	/**
	 * Builds a 14-digit timestamp in the device's time zone and appends a random number from 0 to
	 * 99998 with no zero padding, so the id is 15 to 19 digits long; for example timestamp T with
	 * a draw of 42 gives T followed by "42".
	 */
	private String getOfflineOrderId() {
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String time = simpleFormat.format(new Date());
		return time + new Random().nextInt(99999);
	}

	private String getAlipayOfflineOrderContent(String orderId,
			String productid, String serverid, String servicecontent,
			String alipay_productname, String alipay_productcontent) {
		// Terminal type "1" and ALIPAY_FLAG match the online Alipay request; no prize id is sent
		// offline.
		JSONObject jsonObject = getOrderContentJsonObject(
				"1", productid, serverid, servicecontent,
				channel, ALIPAY_FLAG, username, devicesn, countrycode, null);
		try {
			jsonObject.put("out_trade_no", orderId);
		} catch (JSONException e) {
		}

		return jsonObject.toString();
	}

	/**
	 * The cast holds as long as only strings are written to this file, as setOfflineData does; an
	 * empty file gives an empty map.
	 */
	public static Map<String, String> getOfflineData(Context context) {
		Map<String, String> map = (Map<String, String>) context
				.getSharedPreferences(SHARED_PREF_FILE_SAVE_NAME,
						Context.MODE_PRIVATE).getAll();
		return map;
	}

	/**
	 * Offline orders are kept here as plain JSON keyed by order id; this file is separate from the
	 * pending-order file and is not cleared by getServiceContentFromLocal.
	 */
	private static final String SHARED_PREF_FILE_SAVE_NAME = "oms.mmc.off";

	/**
	 * Static so the listener and outside code can record an offline order without a controller
	 * instance.
	 */
	public static void setOfflineData(Context context, String orderId,
			String content) {
		SharedPreferences sp = context.getSharedPreferences(
				SHARED_PREF_FILE_SAVE_NAME, Context.MODE_PRIVATE);
		Map<String, String> datas;
		// Copies every stored entry, adds or replaces the given order, and writes the full set
		// back in one commit.
		Map<String, String> temp = getOfflineData(context);
		if (temp != null) {
			datas = new HashMap<String, String>(temp);
		} else {
			datas = new HashMap<String, String>();
		}

		datas.put(orderId, content);

		SharedPreferences.Editor edit = sp.edit();
		for (String key : datas.keySet()) {
			String v = datas.get(key);
			// A literal "null" string becomes a real null, and putString with null removes that
			// key from SharedPreferences.
			if ("null".equals(v)) {
				v = null;
			}
			edit.putString(key, v);
		}
		edit.commit();
	}

	/**
	 * Expects result as {"content": Base64 order JSON, "sign": signature}; the decoded order must
	 * hold orderid and alipaycontent.
	 */
	private void alipay(Activity activity, AliPay aliPay, String result,
			int status, String content) {
		try {
			// A failed signature check reports a failure with no order details; parse and decode
			// errors are only logged, so the caller hears nothing.
			JSONObject contentJson = new JSONObject(result);
			String ordercontent = contentJson.getString("content");
			String ordersign = contentJson.getString("sign");
			boolean verify = MMCKeyUtil.verify(ordercontent, ordersign);
			if (!verify) {
				L.e("verify is error:" + result);
				onPayFailture(null, null, null, null, null);
			} else {
				// 生成Transaction，对活动传递的参数进行Base64解码
				String order = new String(Base64.decode(ordercontent), "UTF-8");

				if (L.Debug) {
					L.d("order:" + order);
				}

				JSONObject alipaycontentJson = new JSONObject(order);
				String orderid = alipaycontentJson.getString("orderid");
				String alipaycontent = alipaycontentJson
						.getString("alipaycontent");

				if (DEBUG) {
					L.d("[alipay] alipaycontent=>> " + alipaycontent);
				}

				// The request content is stored under the server's order id before launch so that
				// the provider callback can recover productid, serverid and servicecontent.
				if (orderid != null) {
					mSP.edit().putString(orderid, Base64.encode(content))
							.commit();
					if (mOrderCallBack != null) {
						mOrderCallBack.callback(orderid, status);
					}
					aliPay.buyAndPay(activity, orderid, alipaycontent);
				}
			}
		} catch (Exception e) {
			L.w(e.getMessage(), e);
		}
	}

	public WXPay getWXPay(Activity activity) {
		if (mWXPay == null) {
			mWXPay = new WXPay(activity, mMMCPayListener);
		}
		return mWXPay;
	}

	/**
	 * 
	 * @param activity
	 * @param wxPay
	 *            微信支付对象
	 * @param productid
	 *            产品包名
	 * @param serverid
	 *            服务器id
	 * @param sc
	 *            服务器内容
	 * @param wx_productname
	 *            商品名称
	 * @param wx_productcontent
	 *            商品描述
	 * @param WxPayV3
	 *            true：用微信支付新接口 false:用微信支付旧接口
	 */
	public void wxpay(final Activity activity, final WXPay wxPay,
			final String productid, final String serverid, final ServiceContent sc,
			final String wx_productname, final String wx_productcontent, final boolean WxPayV3) {
		
		wxpay(activity, wxPay, productid, serverid, sc, wx_productname, wx_productcontent, WxPayV3, null);
	}

	public void wxpay(final Activity activity, final WXPay wxPay,
			final String productid, final String serverid, final ServiceContent sc,
			final String wx_productname, final String wx_productcontent, final boolean WxPayV3, final String prizeid) {
		// WeChat Pay has no offline path: an empty result always leads to the retry dialog.
		final String servicecontent = sc.getContentString();
		final String content = getWXOrderContentString(productid, serverid,
				servicecontent, wx_productname, wx_productcontent, WxPayV3, prizeid);
		requestOrderId(activity, content, new OnOrderCallBack() {

			@Override
			public void callback(String result, int status) {
				if (activity.isFinishing()) {
					return;
				}

				if (Util.isEmpty(result)) {
					showRetryAddOrderDialog(activity, content, this);
				} else {

					// As with Alipay, status 2 means the server has completed the payment, so
					// success is reported without opening WeChat.
					if (status == 2) {
						try {
							JSONObject contentJson = new JSONObject(result);
							String ordercontent = contentJson
									.getString("content");
							String ordersign = contentJson.getString("sign");
							boolean verify = MMCKeyUtil.verify(ordercontent,
									ordersign);
							if (!verify) {
								L.e("verify is error:" + result);
								onPayFailture(null, null, null, null, null);
							} else {
								// 生成Transaction，对活动传递的参数进行Base64解码
								String order = new String(Base64
										.decode(ordercontent), "UTF-8");

								if (L.Debug) {
									L.d("order:" + order);
								}
								Log.i("test", "order" + order);

								String orderid = new JSONObject(order)
										.getString("orderid");

								if (mOrderCallBack != null) {
									mOrderCallBack.callback(orderid, status);
								}
								onPaySuccessed(orderid, productid, serverid, sc);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

					} else {
						// Runs on the callback's thread because the private overload shows a Toast
						// before launching.
						wxpay(activity, wxPay, result, status, content, WxPayV3);
					}
				}
			}
		});
	}

	/**
	 * Same signed envelope as Alipay, but the decoded order must carry wxcontent instead of
	 * alipaycontent.
	 */
	private void wxpay(final Activity activity, final WXPay wxPay, final String result,
			final int status, final String content, final boolean WxPayV3) {
		try {
			JSONObject contentJson = new JSONObject(result);
			String ordercontent = contentJson.getString("content");
			String ordersign = contentJson.getString("sign");
			boolean verify = MMCKeyUtil.verify(ordercontent, ordersign);
			if (!verify) {
				L.e("verify is error:" + result);
				onPayFailture(null, null, null, null, null);
			} else {
				// 生成Transaction，对活动传递的参数进行Base64解码
				String order = new String(Base64.decode(ordercontent), "UTF-8");
				if (L.Debug) {
					L.d("order:" + order);
				}
				Log.i("test", "order" + order);

				JSONObject wxcontentJson = new JSONObject(order);
				String orderid = wxcontentJson.getString("orderid");
				String wxcontent = wxcontentJson.getString("wxcontent");
				if (orderid != null) {
					Toast.makeText(
							activity,
							activity.getString(R.string.oms_mmc_order_get_successed),
							Toast.LENGTH_SHORT).show();
					mSP.edit().putString(orderid, Base64.encode(content))
							.commit();
					if (mOrderCallBack != null) {
						mOrderCallBack.callback(orderid, status);
					}

					wxPay.buyAndPay(activity, orderid, wxcontent, WxPayV3);
				}
			}
		} catch (Exception e) {
			L.w(e.getMessage(), e);
		}
	}

	private String getWXOrderContentString(String productid, String serverid,
			String servicecontent, String wx_productname,
			String wx_productcontent, boolean WxPayV3, String prizeid) {

		String wxflag;
		
		// The flag tells the server which WeChat interface to prepare the order for, and WxPayV3
		// is passed to buyAndPay as well.
		if(WxPayV3){
			wxflag = WXPAY_NEW_FLAG;
		}else{
			wxflag = WXPAY_FLAG;
		}
		
		JSONObject contentJson = getOrderContentJsonObject(
				"1", productid, serverid, servicecontent,
				channel, wxflag, username, devicesn, countrycode, prizeid);
		try {
			contentJson.put("wx_productname", wx_productname);
			contentJson.put("wx_productcontent", wx_productcontent);
		} catch (JSONException e) {
			L.e(e.getMessage(), e);
		}
		return contentJson.toString();
	}

	/**
	 * @param activity
	 * @param unionpay
	 *            银联支付对象
	 * @param productid
	 * @param serverid
	 * @param sc
	 * @param productname
	 *            商品名称
	 * @param productcontent
	 *            商品描述
	 */
	public void unionPay(final Activity activity, final Unionpay unionpay,
			final String productid, final String serverid, final ServiceContent sc,
			final String productname, final String productcontent) {
		unionPay(activity, unionpay, productid, serverid, sc, productname, productcontent, null);
	}
	
	/**
	 * @param activity
	 * @param unionpay
	 *            银联支付对象
	 * @param productid
	 * @param serverid
	 * @param sc
	 * @param productname
	 *            商品名称
	 * @param productcontent
	 *            商品描述
	 * @param prizeid
	 *            礼券码
	 */
	public void unionPay(final Activity activity, final Unionpay unionpay,
			final String productid, final String serverid, final ServiceContent sc,
			final String productname, final String productcontent, final String prizeid) {
		// UnionPay shares the generic order content with no product name or description fields.
		final String servicecontent = sc.getContentString();
		final String content = getOrderContentString(productid, serverid,
				servicecontent, UNIOPAY_FLAG, prizeid);

		requestOrderId(activity, content, new OnOrderCallBack() {
			@Override
			public void callback(String result, int status) {
				if (activity.isFinishing()) {
					return;
				}

				L.i("unionPay = ", result);

				// Any non-empty result goes to the overload, whatever its status.
				if (Util.isEmpty(result)) {
					showRetryAddOrderDialog(activity, content, this);
				} else {
					unionPay(activity, unionpay, result, status, content);
				}
			}
		});
	}

	private void unionPay(Activity activity, Unionpay unionpay,
			String result, int status, String content) {
		try {
			JSONObject object = new JSONObject(result);
			// The result is read as plain JSON fields; missing fields become empty strings through
			// optString, so the order content can be stored under an empty key.
			String tn = object.optString("tn");
			String modul = object.optString("mode");
			String orderId = object.optString("orderId");

			if (mOrderCallBack != null) {
				mOrderCallBack.callback(orderId, status);
			}

			mSP.edit().putString(orderId, Base64.encode(content)).commit();

			L.i("uniopay", "tn:" + tn);

			unionpay.buyAndPay(activity, tn, modul, orderId);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * @param activity
	 * @param gmpay
	 *            Google Pay支付对象
	 * @param productid
	 *            产品包名
	 * @param serverid
	 *            服务器id
	 * @param sc
	 *            服务器ID内容
	 * @param sku
	 *            Google Pay中的SKU
	 */
	public void gmpay(final Activity activity, final GMPayManagerV3 gmpay,
			final String productid, final String serverid, final ServiceContent sc,
			final String sku) {
		gmpay(activity, gmpay, productid, serverid, sc, sku, null);
	}

	/**
	 * @param activity
	 * @param gmpay
	 *            Google Pay支付对象
	 * @param productid
	 *            产品包名
	 * @param serverid
	 *            服务器id
	 * @param sc
	 *            服务器ID内容
	 * @param sku
	 *            Google Pay中的SKU
	 * @param prziteid
	 *            礼券码
	 */
	public void gmpay(final Activity activity, final GMPayManagerV3 gmpay,
			final String productid, final String serverid, final ServiceContent sc,
			final String sku, final String prziteid) {
		// Google Play orders are still bought when the server is unreachable, using a gm-prefixed
		// local id that MMCPayListener later recognises.
		final String servicecontent = sc.getContentString();
		final String content = getOrderContentString(productid, serverid,
				servicecontent, GMPAY_FLAG, prziteid);
		requestOrderId(activity, content, new OnOrderCallBack() {
			@Override
			public void callback(String result, int status) {
				if (activity.isFinishing()) {
					return;
				}
				String orderId;
				// The offline rule matches Alipay: empty result or a status outside 0, 1 and 2.
				if (Util.isEmpty(result) || (status != 1 && status != 0 && status != 2)) {
					L.d("[order] [gmpay] offine flow.");
					orderId = OFFLINE_GMPAY_FLAG + getOfflineOrderId();
				} else {
					// The server has already processed the payment, so success goes straight to
					// the listener and Google Play is not opened; an unverifiable id ends the flow
					// after the failure report made by getOrderIdFromResult.
					if (status == 2) {
						// 服务器端已经处理完成，已经成功支付
						orderId = getOrderIdFromResult(result);
						if (!TextUtils.isEmpty(orderId)) {
							if (mOrderCallBack != null) {
								mOrderCallBack.callback(orderId, status);
							}
							onPaySuccessed(orderId, productid, serverid, sc);
						}
						return;
					}
					
					// Kept in gmOrderId so a Google purchase without a payload can still be
					// matched to this order.
					orderId = getOrderIdFromResult(result);// 获取orderid
					gmOrderId = orderId;
					if (TextUtils.isEmpty(orderId)) {
						return;
					}
				}
				if (mOrderCallBack != null) {
					mOrderCallBack.callback(orderId, status);
				}

				// If the billing setup has not finished, the order waits in tempRunable and
				// onGMInitFinish runs it at once.
				if (isInitGMPay) {
					final String orderIdStr = orderId;
					gmpayByOrderId(activity, gmpay, orderIdStr, content, sku);
				} else {
					Toast.makeText(activity, R.string.oms_mmc_init, Toast.LENGTH_LONG)
							.show();
					final String orderIdStr = orderId;
					tempRunable = new OrderRunable(GMPAY_FLAG) {
						@Override
						public void run() {
							gmpayByOrderId(activity, gmpay, orderIdStr, content,
									sku);
						}
					};
				}

			}
		});
	}

	/**
	 * 通过Plugin付款
	 * 
	 * @param activity
	 * @param pluginPay
	 *            Plugin插件付款对象
	 * @param productid
	 *            产品包名
	 * @param serverid
	 *            服务器id
	 * @param sc
	 *            服务器id内容
	 * @param sku
	 *            插件中的SKU对应的ID
	 */
	public void pluginPay(final Activity activity,
			final PluginBillPay pluginPay, final String productid,
			final String serverid, final ServiceContent sc, final String sku) {
		// The plugin shares GMPAY_FLAG as its pay_id.
		final String servicecontent = sc.getContentString();
		final String content = getOrderContentString(productid, serverid,
				servicecontent, GMPAY_FLAG, null);
		requestOrderId(activity, content, new OnOrderCallBack() {
			@Override
			public void callback(String result, int status) {
				if (activity.isFinishing()) {
					return;
				}

				if (Util.isEmpty(result)) {
					showRetryAddOrderDialog(activity, content, this);
				} else {

					// With an order hook set, an unverifiable result stops the flow before buying;
					// without one, the overload verifies again and also stops if the id is null.
					if (mOrderCallBack != null) {
						String orderid = getOrderIdFromResult(result);// 获取orderid
						if (orderid == null) {
							return;
						}
						mOrderCallBack.callback(orderid, status);
					}
					pluginPay(activity, pluginPay, result, content, sku);
				}
			}
		});
	}

	/**
	 * Plugin付款
	 * 
	 * @param activity
	 * @param pluginPay
	 * @param result
	 * @param content
	 * @param sku
	 */
	private void pluginPay(final Activity activity,
			final PluginBillPay pluginPay, final String result,
			final String content, final String sku) {
		// The order id is passed to the plugin as its payload and comes back in the plugin
		// listener callbacks.
		String orderid = getOrderIdFromResult(result);
		if (orderid != null) {
			String basedata = Base64.encode(content);
			mSP.edit().putString(orderid, basedata).commit();

			pluginPay.buy(activity, sku, orderid);
		}
	}

	/**
	 * Last Google Play order id handed to buy, either from the server or generated offline.
	 */
	private String gmOrderId = "";

	private void gmpay(final Activity activity, final GMPayManagerV3 gmpay,
			final String result, final String content, final String sku) {
		String orderId = getOrderIdFromResult(result);// 获取orderid
		if (orderId != null) {
			gmpayByOrderId(activity, gmpay, orderId, content, sku);
		}
	}

	/**
	 * Stores the order content first, because the purchase callback looks it up by the payload,
	 * which is this order id.
	 */
	private void gmpayByOrderId(final Activity activity,
			final GMPayManagerV3 gmpay, String orderId, String content,
			final String sku) {
		String basedata = Base64.encode(content);
		mSP.edit().putString(orderId, basedata).commit();

		// The request code is the activity's hash plus 868 plus a random 0 to 99, so it lies
		// between hash+868 and hash+967, with int wrap-around for large hashes.
		int requstCode = activity.hashCode() + 868
				+ new Random().nextInt(100);
		gmOrderId = orderId;
		gmpay.buy(activity, sku, requstCode, orderId);

	}

	/**
	 * Same retry and order-hook rules as the plugin flow; the order waits when MM pay has not
	 * reported its initialisation.
	 */
	public void mmpay(final Activity activity, final MMpay mmpay,
			final String productid, final String serverid, final ServiceContent sc,
			final String appcode) {
		final String servicecontent = sc.getContentString();
		final String content = getOrderContentString(productid, serverid,
				servicecontent, MMPAY_FLAG, null);
		requestOrderId(activity, content, new OnOrderCallBack() {
			@Override
			public void callback(String result, int status) {
				if (activity.isFinishing()) {
					return;
				}

				if (Util.isEmpty(result)) {
					showRetryAddOrderDialog(activity, content, this);
				} else {

					if (mOrderCallBack != null) {
						String orderid = getOrderIdFromResult(result);// 获取orderid
						if (orderid == null) {
							return;
						}
						mOrderCallBack.callback(orderid, status);
					}

					// When deferred, onInitFinish runs the order one second after initialisation
					// completes.
					if (isInitMMPay) {
						mmpay(activity, mmpay, result, content, appcode);
					} else {
						Toast.makeText(activity, R.string.oms_mmc_init,
								Toast.LENGTH_LONG).show();
						tempRunable = new OrderRunable(MMPAY_FLAG) {
							@Override
							public void run() {
								mmpay(activity, mmpay, result, content, appcode);
							}
						};
					}

				}
			}
		});
	}

	/**
	 * The same listener is passed to order() so MM pay results arrive through the shared
	 * callbacks.
	 */
	private void mmpay(final Activity activity, final MMpay mmpay,
			final String result, final String content, final String appcode) {
		String orderId = getOrderIdFromResult(result);// 获取orderid
		if (orderId != null) {
			mSP.edit().putString(orderId, Base64.encode(content)).commit();
			mmpay.order(activity, orderId, appcode, mMMCPayListener);
		}
	}

	/**
	 * Confirm reposts the same request with the same callback, so a retried order continues
	 * exactly where the failed one stopped.
	 */
	private void showRetryAddOrderDialog(final Activity activity,
			final String content, final OnOrderCallBack callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.oms_mmc_order_retry_message);
		builder.setPositiveButton(R.string.oms_mmc_confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestOrderId(activity, content, callback);
					}
				});
		builder.setNegativeButton(R.string.oms_mmc_cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling reports a cancel with no order or product details.
						onPayCancel(null, null, null, null);
					}
				});
		builder.create().show();
	}

	/**
	 * Returns null when verification fails, after reporting a failure to the listener, and also on
	 * any parse or decode error, which is only logged.
	 */
	private String getOrderIdFromResult(String result) {
		String orderId = null;

		try {
			JSONObject contentJson = new JSONObject(result);
			String ordercontent = contentJson.getString("content");
			String ordersign = contentJson.getString("sign");
			boolean verify = MMCKeyUtil.verify(ordercontent, ordersign);
			// The signature covers the Base64 content string as received, before decoding.
			if (!verify) {
				L.e("verify is error:" + result);
				onPayFailture(null, null, null, null, null);
			} else {
				// 生成Transaction，对活动传递的参数进行Base64解码
				String order = new String(Base64.decode(ordercontent), "UTF-8");

				if (L.Debug) {
					L.d("order:" + order);
				}

				orderId = new JSONObject(order).getString("orderid");
			}
		} catch (Exception e) {
			L.e(e.getMessage(), e);
		}
		return orderId;
	}

	/**
	 * Adds the Alipay product name and description to the generic request fields.
	 */
	private String getAlipayOrderContentString(String productid,
			String serverid, String servicecontent, String alipay_productname,
			String alipay_productcontent, String prizeid) {
		JSONObject contentJson = getOrderContentJsonObject(
				"1", productid, serverid, servicecontent,
				channel, ALIPAY_FLAG, username, devicesn, countrycode, prizeid);
		try {
			contentJson.put("alipay_productname", alipay_productname);
			contentJson.put("alipay_productcontent", alipay_productcontent);
		} catch (JSONException e) {
			L.e(e.getMessage(), e);
		}
		return contentJson.toString();
	}

	/**
	 * Public form of the request builder that fills in this controller's channel, username, device
	 * and country.
	 */
	public String getOrderContentString(String productid, String serverid,
			String servicecontent, String pay_id, String prizeid) {
		JSONObject content = getOrderContentJsonObject(
				"1", productid, serverid, servicecontent,
				channel, pay_id, username, devicesn, countrycode, prizeid);
		return content.toString();
	}

	/**
	 * Static so outside code can build the same request; a null prize id or an empty one is left
	 * out, and put failures are logged and return the fields set so far.
	 */
	public static JSONObject getOrderContentJsonObject(String terminaltype,
			String productid, String serverid, String servicecontent,
			String channel, String pay_id, String username, String devicesn,
			String countrycode, String prizeid) {
		JSONObject contentJson = new JSONObject();
		try {
			contentJson.put("terminaltype", terminaltype);
			contentJson.put("productid", productid);
			contentJson.put("serverid", serverid);
			contentJson.put("channel", channel);
			contentJson.put("pay_id", pay_id);
			contentJson.put("username", username);
			contentJson.put("servicecontent", servicecontent);
			contentJson.put("devicesn", devicesn);
			contentJson.put("countrycode", countrycode);
			// Device details joined by "#": manufacturer, model, device, SDK level and release.
			contentJson.put("system", getSystemString());
			contentJson.put("is_new", "1");
			if (!TextUtils.isEmpty(prizeid)) {
				contentJson.put("prizeid", prizeid);
			}
		} catch (Exception e) {
			L.e(e.getMessage(), e);
		}
		return contentJson;
	}

	/**
	 * Example: manufacturer M, model X, device d, SDK 19 and release 4.4 give "M#X#d#19#4.4".
	 */
	private static String getSystemString() {
		StringBuilder builder = new StringBuilder();
		builder.append(Build.MANUFACTURER).append("#");
		builder.append(Build.MODEL).append("#");
		builder.append(Build.DEVICE).append("#");
		builder.append(Build.VERSION.SDK_INT).append("#");
		builder.append(Build.VERSION.RELEASE);
		return builder.toString();
	}

	/**
	 * Set only through setOnOrderCallBack; null means no order hook.
	 */
	private OnOrderCallBack mOrderCallBack;

	/**
	 * The status values listed below are the ones the pay flows branch on.
	 */
	public static interface OnOrderCallBack {
		/**
		 * @param result
		 *            结果
		 * @param status
		 *            1.正常支付 0.不能访问服务器 2. 服务器端已经处理完支付
		 */
		void callback(String result, int status);
	}

	/**
	 * The progress dialog is not cancelable, so the user waits until OrderAsync answers and the
	 * dialog is dismissed.
	 */
	private void requestOrderId(final Activity activity, final String content,
			final OnOrderCallBack callback) {
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(activity.getString(R.string.oms_mmc_order_request));
		dialog.setCancelable(false);
		dialog.show();

		mOrderAsync.asyncRequestOrderId(activity, content,
				new OrderAsync.OnDataCallBack<OrderAsync.BaseData>() {
					@Override
					public void onCallBack(OrderAsync.BaseData data) {
						dialog.dismiss();
						String result = data.getContent();
						// Status 2 is forwarded even when data does not report success.
						if (data.getStatus() == 2) {// 直接处理成功返回
							if (callback != null) {
								callback.callback(result, data.getStatus());
							}
						} else if (!data.isSuccess()) {
							// A failed request that is neither status 2 nor successful ends here
							// without calling the callback, so the flow's empty-result and offline
							// branches run only when a successful response carries such a result.
							if (activity == null || activity.isFinishing()) {
								return;
							}
						} else if (callback != null) {
							callback.callback(result, data.getStatus());
						}
					}
				});
	}

	/**
	 * Returns the decoded request JSON stored for an order id, or null when nothing is stored or
	 * decoding fails.
	 */
	private String getServiceContentFromLocal(String orderid) {

		String service_content = mSP.getString(orderid, null);
		String content = null;
		if (Util.isEmpty(service_content)) {
			if (L.Debug) {
				L.d("没找到订单号:" + orderid);
			}
		} else {
			try {
				content = new String(Base64.decode(service_content), "UTF-8");
				// After a successful decode the entire pending-order file is cleared, removing the
				// entries of other orders too.
				mSP.edit().clear().commit();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	/**
	 * Deferred order tagged with the provider flag whose initialisation event must release it.
	 */
	abstract class OrderRunable implements Runnable {
		String orderflag;

		public OrderRunable(String flag) {
			orderflag = flag;
		}

		public boolean isOrderFlag(String flag) {

			// A null flag matches nothing.
			return orderflag == null ? false : orderflag.equals(flag);
		}

		/**
		 * Uses a Handler on the calling thread's Looper, which is the thread that delivers
		 * onInitFinish.
		 */
		public void runDelayed(long millis) {
			new Handler().postDelayed(this, millis);

		}
	}

	/**
	 * One instance is shared by every provider, so it resolves each result by the order id (the
	 * payload) rather than by provider.
	 */
	private class MMCPayListener implements OnMMCPayListener {

		@Override
		public void onInitFinish(int status) {
			if (L.Debug) {
				L.d("init finish :" + status);
			}
			// Releases only a deferred MM order; a deferred Google order keeps waiting for
			// onGMInitFinish.
			isInitMMPay = true;
			if (tempRunable != null && tempRunable.isOrderFlag(MMPAY_FLAG)) {
				tempRunable.runDelayed(1 * 1000);// 延迟1秒
				tempRunable = null;
			}
		}

		@Override
		public void onBeforeApply() {
		}

		@Override
		public void onAfterApply() {
		}

		@Override
		public void onBeforeDownload() {
		}

		@Override
		public void onAfterDownload() {
		}

		@Override
		public void onBillingFinish(int code, HashMap object) {
		}

		@Override
		public void onQueryFinish(int code, HashMap object) {
		}

		@Override
		public void onUnsubscribeFinish(int code) {
		}

		@Override
		public void onInitFinished() {
		}

		/**
		 * Cancels carry only the payload, so product details are always reported as null.
		 */
		@Override
		public void onPayCancel(String developerpayload) {
			if (developerpayload == null) {
				MMCPayController.this.onPayCancel(null, null, null, null);
			} else {
				MMCPayController.this.onPayCancel(developerpayload, null, null,
						null);
			}
		}

		@Override
		public void onPaySuccessed(String developerpayload) {
			if (L.Debug) {
				L.d("pay success :" + developerpayload);
			}
			// The stored request gives productid, serverid and servicecontent; the Base64
			// servicecontent is parsed back into a ServiceContent.
			String content = getServiceContentFromLocal(developerpayload);
			if (content == null) {
				L.e("serviceContent is null!");
			} else {
				try {
					JSONObject json = new JSONObject(content);
					String productid = json.getString("productid");
					String serverid = json.getString("serverid");
					String servicecontent = json.getString("servicecontent");

					MMCPayController.this.onPaySuccessed(developerpayload, productid, serverid,
							ServiceContent.parseServiceContent(servicecontent));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void onPayFailture(String developerpayload, String code) {
			String content = getServiceContentFromLocal(developerpayload);
			// With no stored content the listener still receives a failure, with all values null.
			if (content == null) {
				if (L.Debug) {
					L.d("serviceContent is null!:" + code);
				}
				MMCPayController.this.onPayFailture(null, null, null, null, null);
			} else {
				try {
					JSONObject json = new JSONObject(content);
					String productid = json.getString("productid");
					String serverid = json.getString("serverid");
					String servicecontent = json.getString("servicecontent");
					MMCPayController.this.onPayFailture(developerpayload, productid, serverid,
							ServiceContent.parseServiceContent(servicecontent),
							code);
				} catch (JSONException e) {
					// A malformed stored request is only logged, so the listener receives no
					// failure in that case.
					L.e(e.getMessage() + ":" + code, e);
				}
			}
		}

		@Override
		public void onGMInitFinish() {
			isInitGMPay = true;
			if (tempRunable != null && tempRunable.isOrderFlag(GMPAY_FLAG)) {
				// Runs the deferred Google order immediately on this callback's thread, with no
				// delay.
				tempRunable.run();
				tempRunable = null;
			}

		}

		/**
		 * Google Play purchase callback: the raw purchase JSON is either saved for later upload or
		 * sent to the server now, and then handled like any other success.
		 */
		@Override
		public void onPaySuccessed(String developerpayload,
				int responseCode, String content, String sign) {
			if (L.Debug) {
				L.d("google play call back:" + developerpayload);
			}
			// 给服务器发送 Google 返回的数据
			JSONObject purchaseJson = JsonUtils.toJson(content);
			String developerPayload = purchaseJson
					.optString("developerPayload");
			String OrderId = purchaseJson.optString("orderId");

			// A payload containing "gm" came from an order made without the server, so nothing is
			// sent over the network; the data is saved in the offline store under that payload.
			if (developerPayload.contains("gm")) {
				// 离线处理，不请求网路，只保存发送到服务器的数据,因为离线状态的调用
				// 无法区分数字型的 orderId 和带gm的字符串的 orderid,所以加gm添加到服务器
				// 保说这个本地数据只是用来请求服务器用的

				// 检测离线購買 成功
				JSONObject gmContent = new JSONObject();
				// The raw purchase JSON is Base64-encoded and stored with its signature and
				// response code, which together are what the server needs to check the purchase.
				JsonUtils.optPut(gmContent, "INAPP_PURCHASE_DATA", Base64
						.encode(content.getBytes()));
				JsonUtils.optPut(gmContent, "INAPP_DATA_SIGNATURE", sign);
				JsonUtils.optPut(gmContent, "RESPONSE_CODE", responseCode);
				// 添加googleplay 返回值给服务器

				JSONObject contentJson = new JSONObject();
				JsonUtils.optPut(contentJson, "gmcontent", gmContent.toString());
				// 添加服务器请求 Order 返回值
				String ordercontent = getServiceContentFromLocal(developerPayload);
				if (!TextUtils.isEmpty(ordercontent)) {
					JsonUtils.optPut(contentJson, "ordercontent", ordercontent);
				}

				setOfflineData(mContext, developerPayload,
						contentJson.toString());

			} else {
				// A missing payload in the purchase falls back to the last Google order id, so the
				// success lookup below uses that id.
				if(TextUtils.isEmpty(developerPayload)){
					developerpayload = gmOrderId;
				}
				// Without a Google order id, the payload is written into the purchase JSON and the
				// result is sent with the extra flag "1"; otherwise the untouched purchase data
				// and signature are sent.
				if (TextUtils.isEmpty(OrderId)) {
					// 没有orderId时，补上developerPayload再发送
					JsonUtils.optPut(purchaseJson, "developerPayload", ""
							+ developerpayload);
					mOrderAsync.asyncSendGooglePayResult(responseCode,
							purchaseJson.toString(), sign, "1");
				}else{
					// 已有orderId，直接发送原数据
					mOrderAsync.asyncSendGooglePayResult(responseCode,content, sign,null);
				}
			}
			// Continues with the one-argument success, which reports to the caller using the
			// stored request content.
			onPaySuccessed(developerpayload);

		}
	}

	/**
	 * 服务器内容
	 */
	public static class ServiceContent implements Parcelable {
		/**
		 * Version and content are sent together as one Base64 JSON string; see getContentString
		 * and parseServiceContent, which reverse each other.
		 */
		int version;// 版本号
		String content;// 内容

		public ServiceContent(int version, String content) {
			this.version = version;
			this.content = content;
		}

		public int getVersion() {
			return version;
		}

		public void setVersion(int version) {
			this.version = version;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		/**
		 * Builds {"version": v, "content": c} and Base64-encodes it; for example version 1 and
		 * content "a" encode the text {"version":1,"content":"a"}.
		 */
		public String getContentString() {
			JSONObject json = new JSONObject();
			try {
				json.put("version", version);
				json.put("content", content);
			} catch (JSONException e) {
				L.w(e.getMessage(), e);
			}
			String result = json.toString();
			return Base64.encode(result);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(version);
			dest.writeString(content);
		}

		/**
		 * Reads the version and content in the order writeToParcel writes them.
		 */
		public static final Parcelable.Creator<ServiceContent> CREATOR = new Parcelable.Creator<ServiceContent>() {

			@Override
			public ServiceContent createFromParcel(Parcel source) {
				int version = source.readInt();
				String content = source.readString();

				ServiceContent sc = new ServiceContent(version, content);
				return sc;
			}

			@Override
			public ServiceContent[] newArray(int size) {
				return null;
			}
		};

		/**
		 * 解析得到Service参数
		 * 
		 * @param base64ServiceContent
		 *            服务器列表得到的 base64编码的服务器内容
		 * @return
		 */
		public static ServiceContent parseServiceContent(
				String base64ServiceContent) {
			// Returns null when the input is not valid Base64 JSON or lacks version or content;
			// the error is only logged.
			ServiceContent content = null;
			try {
				String contentResult = new String(
						Base64.decode(base64ServiceContent), "UTF-8");

				JSONObject json = new JSONObject(contentResult);
				int version = json.getInt("version");
				String content1 = json.getString("content");

				content = new ServiceContent(version, content1);
			} catch (Exception e) {
				L.e(e.getMessage(), e);
			}
			return content;

		}
	}

	/**
	 * A listener implementing OnOrderResult2 receives the order id as well; any other listener
	 * receives the three-argument call.
	 */
	protected void onPaySuccessed(String orderid, String productid,
			String serviceid, ServiceContent serviceContent) {
		if (mOnPayLinstener != null) {
			if (mOnPayLinstener instanceof OnOrderResult2) {
				OnOrderResult2 callback = (OnOrderResult2) mOnPayLinstener;
				callback.onPaySuccessed(orderid, productid, serviceid,
						serviceContent);
			} else {
				mOnPayLinstener.onPaySuccessed(productid, serviceid,
						serviceContent);
			}
		}
	}

	/**
	 * The provider error code is not passed on to either kind of listener.
	 */
	protected void onPayFailture(String orderid, String productid,
			String serviceid, ServiceContent serviceContent, String code) {
		if (mOnPayLinstener != null) {
			if (mOnPayLinstener instanceof OnOrderResult2) {
				OnOrderResult2 callback = (OnOrderResult2) mOnPayLinstener;
				callback.onPayFailture(orderid, productid, serviceid,
						serviceContent);
			} else {
				mOnPayLinstener.onPayFailture(productid, serviceid,
						serviceContent);
			}
		}
	}

	/**
	 * Same dispatch as success and failure; null order details reach the listener unchanged.
	 */
	protected void onPayCancel(String orderid, String productid,
			String serviceid, ServiceContent serviceContent) {
		if (mOnPayLinstener != null) {
			if (mOnPayLinstener instanceof OnOrderResult2) {
				OnOrderResult2 callback = (OnOrderResult2) mOnPayLinstener;
				callback.onPayCancel(orderid, productid, serviceid,
						serviceContent);
			} else {
				mOnPayLinstener.onPayCancel(productid, serviceid, serviceContent);
			}
		}
	}

	/**
	 * Three-argument results for callers that do not need the order id.
	 */
	public interface OnOrderResult {

		void onPaySuccessed(String productid, String serviceid,
				ServiceContent serviceContent);

		void onPayFailture(String productid, String serviceid,
				ServiceContent serviceContent);

		void onPayCancel(String productid, String serviceid,
				ServiceContent serviceContent);
	}

	/**
	 * Package-private, so outside code obtains the order-id variants by extending
	 * OnOrderSimpleResult.
	 */
	interface OnOrderResult2 extends OnOrderResult {
		void onPaySuccessed(String orderid, String productid, String serviceid,
				ServiceContent serviceContent);

		void onPayFailture(String orderid, String productid, String serviceid,
				ServiceContent serviceContent);

		void onPayCancel(String orderid, String productid, String serviceid,
				ServiceContent serviceContent);
	}

	/**
	 * 可选择性继承
	 * 
	 * 
	 */
	public static class OnOrderSimpleResult implements OnOrderResult2 {

		/**
		 * Because this class implements OnOrderResult2, the controller calls only its
		 * four-argument methods, so subclasses must override those to receive results.
		 */
		@Override
		public void onPaySuccessed(String productid, String serviceid,
				ServiceContent serviceContent) {
		}

		@Override
		public void onPayFailture(String productid, String serviceid,
				ServiceContent serviceContent) {

		}

		@Override
		public void onPayCancel(String productid, String serviceid,
				ServiceContent serviceContent) {

		}

		@Override
		public void onPaySuccessed(String orderid, String productid,
				String serviceid, ServiceContent serviceContent) {

		}

		@Override
		public void onPayFailture(String orderid, String productid,
				String serviceid, ServiceContent serviceContent) {

		}

		@Override
		public void onPayCancel(String orderid, String productid,
				String serviceid, ServiceContent serviceContent) {
		}

	}

}
