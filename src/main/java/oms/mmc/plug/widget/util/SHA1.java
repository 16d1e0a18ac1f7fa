/*
 * Hashes bytes with SHA1 and renders the digest as hex, one pair per byte via MD5.appendHexPair,
 * returning null if the algorithm is unavailable.
 */
package oms.mmc.plug.widget.util;

import com.velviria.core.log.LG;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1 {
	public static String getSHA1String(byte[] signdata) {
		String result = null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA1");
			byte[] der = md.digest(signdata);
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < der.length; i++) {
				MD5.appendHexPair(der[i], hexString);
			}
			result = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			LG.w(e.getMessage(), e);
		}
		return result;
	}
}
