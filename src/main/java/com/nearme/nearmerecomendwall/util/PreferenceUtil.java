/*
 * Keeps the time of the last finished page load in the default SharedPreferences and decides from
 * it whether a week has passed, so that the activity can choose between network and cache.
 */
package com.nearme.nearmerecomendwall.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

public class PreferenceUtil {
    public static final String LST_REQUEST_PREF = "lst.request.pref";

    public static void SetRequestTimePref(Context context, long requestTime) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(LST_REQUEST_PREF, requestTime);
        // commit() writes synchronously before returning.
        editor.commit();
    }

    public static long GetRequestTimePref(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A default of 0 means no load has ever been recorded, so isNeedRequest returns true.
        return preferences.getLong(LST_REQUEST_PREF, 0);
    }

    public static boolean isNeedRequest(Context context) {
        // For a last load at T, the next request falls due at T + 604800000 ms. The check returns
        // true at that time or any time after it.
        long nextRequestTime = GetRequestTimePref(context) + DateUtils.WEEK_IN_MILLIS;
        if (System.currentTimeMillis() >= nextRequestTime) {
            return true;
        } else {
            return false;
        }
    }
}
