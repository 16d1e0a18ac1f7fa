package oms.mmc.clean.wxapi;

import oms.mmc.pay.wxpay.BaseWXPayEntryActivity;

/**
 * 微信支付完成后打开的结果页（微信按包名找到 wxapi.WXPayEntryActivity）。
 */
public class WXPayEntryActivity extends BaseWXPayEntryActivity {
}
