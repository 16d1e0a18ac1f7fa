/*
 * Stand-in for the Tencent GDT ad SDK (not served): banner sizes.
 */
package com.qq.e.ads.banner;

public enum ADSize {
	BANNER
}
