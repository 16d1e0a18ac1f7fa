package com.velviria.core.utdid;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Random;

/**
 * 功能：UTDID（IMEI-时间戳-随机数）
 */
public class UTDevice {

    private static final String KEY_MMC = "hjURMjinfdinGenp";

    private static final String KEY_TB = "dxCRMxhQkdGePGnp";

    private UTDevice() {
    }

    public static String getUtdid(Context context) {
        String utdid = readString(context, KEY_MMC);
        if (TextUtils.isEmpty(utdid)) {
            utdid = readString(context, KEY_TB);
            if (!TextUtils.isEmpty(utdid)) {
                writeString(context, KEY_MMC, utdid);
            } else {
                utdid = getDeviceId(context);
                if (TextUtils.isEmpty(utdid) || utdid.length() < 10) {
                    utdid = createDeviceId();
                    writeString(context, KEY_MMC, utdid);
                } else {
                    writeString(context, KEY_MMC, utdid);
                }
            }
        }
        return utdid;
    }

    public static String getTBUtdid(Context context) {
        return readString(context, KEY_TB);
    }

    private static String readString(Context context, String key) {
        return Settings.System.getString(context.getContentResolver(), key);
    }

    private static void writeString(Context context, String key, String value) {
        int permission = context.getPackageManager().checkPermission(Manifest.permission.WRITE_SETTINGS, context.getPackageName());
        if (permission != PackageManager.PERMISSION_GRANTED) {
            throw new RuntimeException("utdid module must have the 'android.permission.WRITE_SETTINGS' permission!!");
        } else {
            Settings.System.putString(context.getContentResolver(), key, value);
        }
    }

    private static String getDeviceId(Context context) {
        String result = "";
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            result = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String createDeviceId() {
        String createdKey = "";
        String systemTime = System.currentTimeMillis() + "";
        createdKey += systemTime.substring(systemTime.length() - 10,
                systemTime.length());

        Random rand = new Random();
        return "t" + createdKey + rand.nextInt(10) + rand.nextInt(10)
                + rand.nextInt(10) + rand.nextInt(10) + rand.nextInt(10);
    }
}
