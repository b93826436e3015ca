/*
 * Static helpers: a settable current language, a supported-language list, and resolving an
 * implicit service intent to an explicit one. Also a float tolerance check and a network
 * availability test.
 */
package com.coloros.speechassist.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SpeechUtils {
    /**
     * Null until setLanguage is called.
     */
    private static String language;
    private static ArrayList<String> supportedLanguages = new ArrayList<>();

    public static void setLanguage(String lang) {
        language = lang;
    }

    public static String getLanguage() {
        return language;
    }

    static {
        supportedLanguages.add("chinese");
    }

    /**
     * Returns the shared list itself, so a change made by one caller is seen by every other
     * caller.
     */
    public static ArrayList<String> getSupportedLanguages() {
        return supportedLanguages;
    }

    public static Intent resolveExplicitService(Context context, Intent implicitIntent) {
        PackageManager packageManager = context.getPackageManager();
        Intent explicitIntent = null;
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentServices(implicitIntent,
                0);
        // An explicit intent is built only when exactly one service matches; zero or several
        // matches return null.
        if (resolveInfoList != null && resolveInfoList.size() == 1) {
            ResolveInfo resolveInfo = resolveInfoList.get(0);
            String packageName = resolveInfo.serviceInfo.packageName;
            String className = resolveInfo.serviceInfo.name;
            ComponentName component = new ComponentName(packageName, className);
            // Copies the implicit intent and adds the resolved component, giving bindService an
            // explicit target.
            explicitIntent = new Intent(implicitIntent);
            explicitIntent.setComponent(component);
        }
        return explicitIntent;
    }

    /**
     * Inclusive tolerance check. Value 10, point 8 and range 2 give a difference of 2, so true;
     * value 10.5 gives 2.5, so false.
     */
    public static boolean isWithinRange(float value, float point, float range) {
        float difference = value - point;
        return Math.abs(difference) <= range;
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo wifiNetwork = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // When Wi-Fi is connected, mobile data is not consulted. Wi-Fi then counts only if its
            // extra info equals an SSID held in a global setting and a second global setting
            // equals 1. Any other case, including either string being empty, returns false.
            if (wifiNetwork != null && wifiNetwork.getState()
                    == NetworkInfo.State.CONNECTED) {
                String currentSsid = wifiNetwork.getExtraInfo();
                String monitorSsid = Settings.Global.getString(context.getContentResolver(),
                        "oppo.comm.network.monitor.ssid");
                SpeechLog.debug("Utils", "isNetworkAvailable localSsid="
                        + currentSsid + ", monitorSsid=" + monitorSsid);
                if (!TextUtils.isEmpty(currentSsid) && !TextUtils.isEmpty(monitorSsid)
                        && currentSsid.equals(monitorSsid)) {
                    isConnected = Settings.Global.getInt(context.getContentResolver(),
                            "oppo.comm.network.monitor.available", 0
                    ) == 1;
                }
            } else {
                // Without connected Wi-Fi, a connected mobile network is enough.
                NetworkInfo mobileNetwork = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobileNetwork != null && mobileNetwork.getState()
                        == NetworkInfo.State.CONNECTED) {
                    isConnected = true;
                }
            }
        }
        SpeechLog.debug("Utils", "isNetworkAvailable, isNetworkConnected = "
                + isConnected);
        return isConnected;
    }
}
