/*
 * Base callback for request results; every hook does nothing by default, so a subclass overrides
 * only what it needs.
 */
package oms.mmc.http;

/**
 * 请求的结果，在主线程回调：onSuccess 或 onFailure，然后 onFinished。
 */
public abstract class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}

	public void onFinished() {
	}
}
