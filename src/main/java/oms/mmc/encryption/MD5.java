/*
 * Computes MD5 digests as hexadecimal strings.
 */
package oms.mmc.encryption;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/** UTF-8 文本的 MD5，32 位小写十六进制 */
	public static String getMD5Str(String text) {
		return digestHex(text.getBytes(Charset.forName("UTF-8")));
	}

	/** 数据的 MD5，32 位小写十六进制 */
	protected static String digestHex(byte[] data) {
		try {
			// Signum 1 keeps the digest a positive number, and %032x pads back the leading zeros
			// BigInteger drops, so the result is always 32 characters.
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
}
