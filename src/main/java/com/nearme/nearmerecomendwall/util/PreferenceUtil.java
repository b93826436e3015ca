package com.nearme.nearmerecomendwall.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtil {
    public static final String LST_REQUEST_PREF = "lst.request.pref";

    public static void SetRequestTimePref(Context context, long requestTime) {
        SharedPreferences sPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor localEditor = sPreferences.edit();
        localEditor.putLong(LST_REQUEST_PREF, requestTime);
        localEditor.commit();
    }

    public static long GetRequestTimePref(Context context) {
        SharedPreferences sPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sPreferences.getLong(LST_REQUEST_PREF, 0);
    }

    public static boolean isNeedRequest(Context context) {
        long lng = GetRequestTimePref(context) + 7 * 24 * 60 * 60 * 1000;
        if (System.currentTimeMillis() >= lng) {
            return true;
        } else {
            return false;
        }
    }
}
