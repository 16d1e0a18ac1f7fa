/*
 * Thin alias over the shared MD5 helper's hex digest.
 */
package oms.mmc.pay.wxpay;

/**
 * 微信签名用的 MD5。
 */
public class MD5 extends oms.mmc.encryption.MD5 {

	/** 小写十六进制的摘要 */
	public static String getMessageDigest(byte[] buffer) {
		return digestHex(buffer);
	}
}
