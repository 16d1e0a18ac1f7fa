/*
 * Checks whether a package is signed by one of a fixed set of certificates by hashing a signature
 * with SHA1.getSHA1String and comparing the result, ignoring case, against the strings in
 * FINGERPRINT_ALL or a caller's list. getPackageFingprint feeds the package overloads, the
 * Signature overload hashes a given signature directly, and asyncVerify runs the check for the app
 * itself on a new thread.
 */
package oms.mmc.plug.widget.util;

import android.content.Context;
import android.content.pm.Signature;
import android.text.TextUtils;

public class CertificateVerify {

    public static final String DULIBAN_FINGERPRINT = "D4DED8EC2787459479F4325DA6AD8E2C9993F702";
    public static final String OTHER_FINGERPRINT = "30077724CFC8CAB51E48C954285C7D783AD01E46";
	public static final String SUANMING_FINGERPRINT = "C861143660C3428FEC1AB60479C8B244EBFA6710";
	public static final String DEBUG_FINGERPRINT = "67F9AFC6729316FEDFBE540A68BD481774CDB695";

	public static final String[] FINGERPRINT_ALL = new String[]{DEBUG_FINGERPRINT,OTHER_FINGERPRINT, SUANMING_FINGERPRINT,DULIBAN_FINGERPRINT};
	
    /**
     * 验证包名
     * 
     * @param context
     * @return
     */
    public static boolean verify(Context context, String packageName) { 
        return verify(context, packageName, FINGERPRINT_ALL);
    }
    
    /**
     * 验证包名
     * 
     * @param context
     * @return
     */
    public static boolean verify(Context context, String packageName, String[] fingerprint) {
        String packageFingerprint = getPackageFingprint(context, packageName);
        if (packageFingerprint != null) {
        	// A null fingerprint, meaning the package's signatures could not be read, skips the
        	// loop and gives false.
        	for (int i=0; i<fingerprint.length; i++) {
        		if (fingerprint[i].equalsIgnoreCase(packageFingerprint)) {
        			return true;
        		}
        	}
        }
        return false;
    }
    
    public static boolean verify(Context context, Signature signature) {
        String fingerprint = SHA1.getSHA1String(signature.toByteArray());
        if (!TextUtils.isEmpty(fingerprint)) {
        	for (int i=0; i<FINGERPRINT_ALL.length; i++) {
        		if (FINGERPRINT_ALL[i].equalsIgnoreCase(fingerprint)) {
        			return true;
        		}
        	}
        }
        return false;
    }
    
    /**
     * 执行异步验证，验证不通过抛出异常
     * 
     * @param context
     */
    public static void asyncVerify(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = verify(context, context.getPackageName());
                if (!result) {
                    // Thrown on the new thread, so it reaches that thread's uncaught-exception
                    // handler, not the caller, which has already returned.
                    throw new SecurityException();
                }
            }
        }).start();
    }

    /**
     * 获取某个包名的指纹信息
     * 
     * @param context
     * @param packageName
     * @return
     */
    public static String getPackageFingprint(Context context, String packageName) {
        Signature[] sign = SignKeyTool.getSigntures(context, packageName);
        // Only the first signature in the array is hashed.
        return sign == null ? null : SHA1.getSHA1String(sign[0].toByteArray());
    }
}
