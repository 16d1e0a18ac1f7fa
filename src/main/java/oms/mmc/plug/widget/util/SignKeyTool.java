/*
 * Reads an installed package's signatures through the package manager and turns the first one into
 * a public key by parsing it as an X.509 certificate. Each step returns null instead of throwing
 * when the package is unknown or the certificate will not parse. The wrappers pass that null on.
 */
package oms.mmc.plug.widget.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignKeyTool {
	// android版本获取签名
	public static byte[] getSign(Context context) {
		return getSign(context, context.getPackageName());
	}

	public static byte[] getSign(Context context, String packagename) {
		Signature[] ss = getSigntures(context, packagename);
		// Only the first signature is used; a null array from an unknown package yields null
		// instead of an exception.
		return ss == null ? null : ss[0].toByteArray();
	}

	public static Signature[] getSigntures(Context context, String packagename) {
		Signature[] ss = null;
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(packagename, PackageManager.GET_SIGNATURES);
			ss = pi.signatures;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return ss;
	}
	
	// 获取公钥
	public static PublicKey getPublicKey(byte[] signature) {
		PublicKey publicKey = null;
		try {
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			// The signature bytes go straight to the X.509 factory, so they must be an encoded
			// certificate; a parse failure is printed and leaves the key null.
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature));
			publicKey = cert.getPublicKey();
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		return publicKey;
	}
	
	// 获取签名文件公钥
	public static PublicKey getSignPublicKey(Context context, String packageName) {
		byte[] sign = getSign(context, packageName);
		return sign == null ? null : getPublicKey(sign);
	}
	
	// 当前签名文件公钥
	public static PublicKey getCurrentSignPublicKey(Context context) {
		return getSignPublicKey(context, context.getPackageName());
	}
}
