package oms.mmc.pay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 与订单服务器的通信。
 */
public class OrderAsync {

	private static OrderAsync sInstance;
	private final Context mContext;

	private OrderAsync(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized OrderAsync getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new OrderAsync(context);
		}
		return sInstance;
	}

	/** 在后台上传保存在本机的离线订单（SaveOrderService） */
	public void startAsync() {
		mContext.startService(new Intent().setComponent(new ComponentName(mContext, "oms.mmc.pay.service.SaveOrderService")));
	}
}
