/*
 * decrypt always throws GeneralSecurityException, whatever the data or the key, so callers only
 * ever reach their failure path.
 */
package oms.mmc.plug.widget.util;

import java.security.GeneralSecurityException;
import java.security.PublicKey;

public class RSA {

	/**
	 * 解开资源中加密的密钥。该密钥属于隐藏的数据，这里不提供解密，调用方按失败处理。
	 */
	public static byte[] decrypt(byte[] data, PublicKey publicKey) throws GeneralSecurityException {
		throw new GeneralSecurityException("the key asset is not decoded here");
	}
}
