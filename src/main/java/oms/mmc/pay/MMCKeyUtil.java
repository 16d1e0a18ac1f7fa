/*
 * Checks order signatures with SHA1withRSA against a fixed public key; getDatasString returns null
 * for every input.
 */
package oms.mmc.pay;

import java.security.PublicKey;
import java.security.Signature;

import oms.mmc.encryption.Base64;

/**
 * 订单的验签。
 */
public class MMCKeyUtil {

	/** 订单服务器签名所用密钥的公钥；本代码不含该公钥，验签一律不通过。 */
	private static final PublicKey ORDER_KEY = null;

	/**
	 * 订单内容的签名（SHA1withRSA，Base64）是否出自订单服务器。
	 */
	public static boolean verify(String content, String sign) {
		// A missing key or a missing input returns false before any signature work is done.
		if (ORDER_KEY == null || content == null || sign == null) {
			return false;
		}
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(ORDER_KEY);
			signature.update(content.getBytes("UTF-8"));
			return signature.verify(Base64.decode(sign));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 以数字保存的隐藏内容（地址与密钥）。这里不还原，得 null，调用方按失败处理。
	 */
	public static String getDatasString(int[] datas) {
		return null;
	}
}
