package com.coloros.cloud.status;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;

import com.coloros.cloud.utils.PrefUtils;

import java.util.Locale;
import java.util.UUID;

/**
 * Facts about this device that the sync protocol sends in its headers.
 */
public class Device {
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * The device id sent as IMEI: the phone's IMEI can't be read by apps any more, so the Android
     * id is used, or, when there is none, a random id kept in the sync preferences.
     */
    public static String getDeviceIMEI(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException e) {
            id = null;
        }
        if (TextUtils.isEmpty(id)) {
            id = PrefUtils.getString(context, KEY_DEVICE_ID, null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                PrefUtils.putString(context, KEY_DEVICE_ID, id);
            }
        }
        return id;
    }

    public static String getDeviceModel() {
        return String.valueOf(Build.MODEL);
    }

    public static String getColorOSVersion() {
        return SystemProperties.get("ro.build.version.opporom", "0");
    }

    public static String getAndroidVersion() {
        return String.valueOf(Build.VERSION.RELEASE);
    }

    public static String getAPPVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "-" + locale.getCountry();
    }
}
