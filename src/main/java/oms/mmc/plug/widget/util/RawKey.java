/*
 * Chooses key bytes by the app's own signing certificate. The first signature is parsed for its
 * public key and hashed to a hex fingerprint, which is matched against four fixed values. A match
 * loads the named asset and RSA-decrypts it with that public key. An unmatched fingerprint returns
 * the fallback asset's bytes as they are, undecrypted. Errors from signature lookup, asset reading
 * or decryption propagate to the caller.
 */
package oms.mmc.plug.widget.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;

public class RawKey {
	private static final String SIMPLE_KEY_DATA = "simple_key.dat";
	// debug签名
	private static final String DEBUG_KEY_DATA = "debug_key.dat";
	// 主应用签名
	private static final String SUANMING_KEY_DATA = "suanming_key.dat";
	// 独立版签名
	private static final String DULIBAN_KEY_DATA = "duliban_key.dat";
	// other
	private static final String OTHER_KEY_DATA = "other_key.dat";
	
	public static byte[] getRawKey(Context context) throws Exception {
		// Takes only the first signature; if the package lookup fails the array is null and this
		// line throws.
		byte[] signdata = SignKeyTool.getSigntures(context, context.getPackageName())[0].toByteArray();
		PublicKey pubKey = SignKeyTool.getPublicKey(signdata);
		String fingprint = SHA1.getSHA1String(signdata);
		
		byte[] keyData;
		if("67F9AFC6729316FEDFBE540A68BD481774CDB695".equals(fingprint)) {	// debug
			keyData = getSignData(context, DEBUG_KEY_DATA, pubKey);
		} else if("C861143660C3428FEC1AB60479C8B244EBFA6710".equals(fingprint)) {	// 主应用签名
			keyData = getSignData(context, SUANMING_KEY_DATA, pubKey);
		} else if("D4DED8EC2787459479F4325DA6AD8E2C9993F702".equals(fingprint)) {	// 独立版 签名
			keyData = getSignData(context, DULIBAN_KEY_DATA, pubKey);
		} else if("30077724CFC8CAB51E48C954285C7D783AD01E46".equals(fingprint)) {	// other 签名
			keyData = getSignData(context, OTHER_KEY_DATA, pubKey);
		} else {
			InputStream keyis = context.getAssets().open(SIMPLE_KEY_DATA);
			keyData = getData(keyis);
			keyis.close();
		}
		return keyData;
	}
	
	private static byte[] getSignData(Context context, String data, PublicKey publickey) throws Exception {
		InputStream keyis = context.getAssets().open(data);
		byte[] key = getData(keyis);
		keyis.close();
		return RSA.decrypt(key, publickey);
	}
	
	private static byte[] getData(InputStream is) throws IOException {
		byte[] buffer = new byte[1024];
		int offset;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// read returns -1 only at end of stream, and each pass copies just the count actually
		// read, so a short final read adds no stale buffer bytes.
		while((offset = is.read(buffer)) != -1) {
			baos.write(buffer, 0, offset);
		}
		return baos.toByteArray();
	}
}
