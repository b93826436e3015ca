/*
 * Queries installed packages and telephony for device facts. Version lookups return -1 for a
 * missing package, so needVerifyPassword is false when the settings package cannot be found or the
 * API level is below 23. shouldRepairCloudServiceAutoSync inspects another package's declared
 * services. getDeviceIMEI falls back from the telephony service to a reflective vendor call and
 * returns an empty string rather than null.
 */
package com.nearme.note.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class DeviceInfoUtils {
    private static final String CLOUD_SERVICE_PKG_NAME = "com.coloros.cloud";
    private static final String CLOUD_SERVICE_REMOTE_SERVICE = "RemoteNoteSyncAgent";
    private static final int NEW_SETTINGS_VERSION_CODE = 115;
    public static final String OLD_SYNC_PACKAGE_NAME = "com.nearme.sync";
    private static final String SETTINGS_PACKAGE_NAME = "com.android.settings";
    private static final String TAG = "DeviceInfo";

    /**
     * True when the settings package's versionCode is at least 115. A missing package gives -1 and
     * so false.
     */
    private static boolean hasNewSettings(Context context) {
        return getTargetVersionCode(context, SETTINGS_PACKAGE_NAME) >= 115;
    }

    public static int getTargetVersionCode(Context context, String packageName) {
        int VersionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                VersionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return VersionCode;
    }

    public static boolean needVerifyPassword(Context context) {
        return Build.VERSION.SDK_INT >= 23 && hasNewSettings(context);
    }

    /**
     * Same lookup as getTargetVersionCode, reported as a boolean. A null context or empty name
     * returns false without querying.
     */
    public static boolean isSyncInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            Log.e(TAG, "isSyncInstalled input parameter error");
            return false;
        }
        boolean installed = false;
        try {
            if (context.getPackageManager().getPackageInfo(packageName, 0) != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }

    /**
     * Returns true only when the package is installed with versionCode exactly 1, its services
     * array is non-null and no declared service name contains the remote agent name. A missing
     * package throws before ret is set, so the result is false. For versionCode 2 the services are
     * never checked and the result is also false.
     */
    public static boolean shouldRepairCloudServiceAutoSync(Context context) {
        boolean ret = false;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(CLOUD_SERVICE_PKG_NAME, 16388);
            if (pi != null) {
                Log.d("shouldRepairCloudServiceAutoSync packageInfo.versionCode " + pi.versionCode);
                if (pi.versionCode == 1 && pi.services != null) {
                    ServiceInfo[] serviceInfoArr = pi.services;
                    // Repair is needed unless the remote sync agent service is declared
                    ret = true;
                    int length = serviceInfoArr.length;
                    int i = 0;
                    while (i < length) {
                        ServiceInfo si = serviceInfoArr[i];
                        if (si.name == null || !si.name.contains(CLOUD_SERVICE_REMOTE_SERVICE)) {
                            i++;
                        } else {
                            ret = false;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("shouldRepairCloudServiceAutoSync e=" + e);
        }
        Log.d("shouldRepairCloudServiceAutoSync return " + ret);
        return ret;
    }

    /**
     * getDeviceId may throw or return empty, and a null manager also ends in the catch. Either way
     * the reflective fallback runs, and a null from it becomes an empty string.
     */
    static String getDeviceIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        String imei = "";
        try {
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            Log.e(TAG, "getDeviceIMEI e=" + e);
            imei = "";
        }
        if (TextUtils.isEmpty(imei)) {
            imei = reflectColorImei(context);
        }
        Log.d(TAG, "getDeviceIMEI reflectColorImei imei=" + imei);
        return imei == null ? "" : imei;
    }

    /**
     * Loads the class by name, calls its getDefault(Context), then calls colorGetImei(0) on the
     * returned instance. Any reflection failure is logged and null is returned.
     */
    private static String reflectColorImei(Context context) {
        String imei = null;
        try {
            Class<?> clazz = Class.forName("android.telephony.ColorOSTelephonyManager");
            Method getDefault = clazz.getMethod("getDefault", new Class[]{Context.class});
            imei = (String) clazz.getMethod("colorGetImei", new Class[]{Integer.TYPE}).invoke(getDefault.invoke(clazz, new Object[]{context}), new Object[]{Integer.valueOf(0)});
        } catch (Exception e) {
            Log.e(TAG, "getDeviceIMEI e=" + e);
        }
        return imei;
    }
}
