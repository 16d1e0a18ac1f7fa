/*
 * Hex-encodes one byte at a time into a buffer, in uppercase.
 */
package oms.mmc.plug.widget.util;

public class MD5 {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * 追加一个字节的两位大写十六进制，如 0x0a 得 "0A"。
	 */
	public static void appendHexPair(byte b, StringBuffer hexString) {
		// Masking with 0x0f after the shift drops the sign bits, so a negative byte such as -1
		// gives "FF" instead of an index error.
		hexString.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
	}
}
