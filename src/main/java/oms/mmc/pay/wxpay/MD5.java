package oms.mmc.pay.wxpay;

/**
 * 微信签名用的 MD5。
 */
public class MD5 {

	/** 小写十六进制的摘要 */
	public static String getMessageDigest(byte[] buffer) {
		try {
			byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(buffer);
			return String.format("%032x", new java.math.BigInteger(1, digest));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
