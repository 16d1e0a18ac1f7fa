/*
 * Stand-in for the Tencent GDT ad SDK (not served): the banner's events.
 */
package com.qq.e.ads.banner;

public abstract class AbstractBannerADListener {

	public abstract void onNoAD(int errorCode);

	public abstract void onADReceiv();
}
