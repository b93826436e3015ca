/*
 * Keeps the upgrade reminder state in the private preferences file note_upgrade_ui under three
 * keys. Each is read with a default when absent: version 0, remind count 0 and day "". Every write
 * commits synchronously on the calling thread.
 */
package com.nearme.note.upgrade;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reminder bookkeeping of the automatic upgrade check: the version last offered, how often and on
 * which day its dialog was last shown.
 */
public class UIPrefUtil {
    private static final String PREF_NAME = "note_upgrade_ui";
    private static final String KEY_LAST_UPGRADE_VERSION = "last_upgrade_version";
    private static final String KEY_REMIND_TIMES = "remind_times";
    private static final String KEY_LAST_SHOW_DIALOG_DAY = "last_show_dialog_day";

    private static SharedPreferences getPref(Context context) {
        // The application context is used, so every caller reaches the same preferences file
        // whatever Context it passes.
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getLastUpgradeVersion(Context context) {
        return getPref(context).getInt(KEY_LAST_UPGRADE_VERSION, 0);
    }

    public static void setLastUpgradeVersion(Context context, int versionCode) {
        // commit blocks until the value is written and returns whether that worked; the result is
        // dropped here.
        getPref(context).edit().putInt(KEY_LAST_UPGRADE_VERSION, versionCode).commit();
    }

    public static int getRemindTimes(Context context) {
        return getPref(context).getInt(KEY_REMIND_TIMES, 0);
    }

    public static void setRemindTimes(Context context, int times) {
        getPref(context).edit().putInt(KEY_REMIND_TIMES, times).commit();
    }

    public static void removeRemindTimes(Context context) {
        // After removal, getRemindTimes returns the default 0 again, the same as after
        // setRemindTimes(context, 0).
        getPref(context).edit().remove(KEY_REMIND_TIMES).commit();
    }

    public static String getLastShowDialogDay(Context context) {
        // The day string is stored and returned as given; no format is enforced here.
        return getPref(context).getString(KEY_LAST_SHOW_DIALOG_DAY, "");
    }

    public static void setLastShowDialogDay(Context context, String day) {
        getPref(context).edit().putString(KEY_LAST_SHOW_DIALOG_DAY, day).commit();
    }
}
