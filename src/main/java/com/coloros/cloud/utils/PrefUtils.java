/*
 * Reads and writes the app's private preference file through typed get/put helpers, and builds
 * keyed records on top of them. The records cover the account id, a public key, auto-sync and
 * timed-backup switches, per-module last backup or recovery end times, and manual-backup error and
 * auto-pause module sets with progress. They also cover daily password-verification counts and
 * password-retry limits. Most writes use apply(), which returns before the data reaches disk; the
 * verification and password-retry setters use commit(), which writes synchronously. The find-phone
 * state is asked of a content provider first and read from preferences only when that call fails.
 */
package com.coloros.cloud.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.coloros.cloud.policy.Configuration;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class PrefUtils {
    private static final String TAG = "CloudService PrefUtil";
    private static final String RECOVERY = "Recovery";
    private static final String BACKUP = "Backup";
    /**
     * Preference key read as the fallback find-phone state when the provider call fails.
     */
    private static final String SWITCH_FIND_MY_PHONE = "switch_find_my_phone";
    private static final Uri FIND_MY_PHONE_URI = Uri
            .parse("content://com.coloros.findmyphone.provider.FindphoneProvider/findphone_state");
    private static final String METHOD_GET_PHONE_STATE = "method_get_phone_state";
    private static final String KEY_RECOVERY = "recovery_";
    private static final String KEY_SSOID = "account_ssoid";
    private static final String PUBLICK_KEY = "public_key";
    private static final String MANUAL_BACKUP_ERROR_MODULES = "manual_backup_error_modules";
    private static final String MANUAL_BACKUP_AUTO_PAUSE_MODULES = "manual_backup_auto_pause_modules";
    private static final String MANUAL_BACKUP_AUTO_PAUSE_PROGRESS = "manual_backup_auto_pause_progress";

    /**
     * Daily cap on recorded password verifications; updateVerifyPswRecord stops counting and
     * isReachMaxVerifyPswCountToday reports true once today's count reaches it.
     */
    private static final int MAX_VERIFY_PSW_COUNT_EVERY_DAY = 2;
    /**
     * Holds the day the stored count belongs to, as "year-dayOfYear"; a count saved under any
     * other day is read as 0.
     */
    private static final String P_VERIFY_PSW_DATE = "pref.verify.psw.date";
    private static final String P_VERIFY_PSW_COUNT = "pref.verify.psw.count";
    private static final String P_FIND_PHONE_PASSWORD_TRY_TIMES = "find_phone_password_try_times";
    private static final String P_FIND_PHONE_PASSWORD_TRY_RESTRICT = "find_phone_password_try_restrict";
    private static final String P_VERIFY_RESTRICT_TRIGGER_TIME = "pref.verify.restrict_time";

    /**
     * Every helper goes through this one file named from the package name plus "_sync_info", so
     * all keys share one namespace and clearAll wipes every one of them.
     */
    public static SharedPreferences getSharedPreferences(Context ctx) {
        return ctx.getSharedPreferences(ctx.getPackageName() + "_sync_info", Context.MODE_PRIVATE);
    }

    /**
     * 获取Agent的autoSync状态
     *
     * @param ctx    上下文
     * @param module 同步模块
     * @return 是否开启自动同步，未设置时取配置中的默认值
     */
    public static boolean isAgentAutoSyncEnabled(Context ctx, String module) {
        // The configuration default applies only while no "auto_sync_<module>" entry is stored;
        // once a value is stored, it wins.
        boolean defVal = Configuration.sInstance.isAutoSyncEnabled(module);
        LogUtil.d(TAG, "isAgentAutoSyncEnabled module=" + module + " defVal=" + defVal);
        return getBoolean(ctx, "auto_sync_" + module, defVal);
    }

    /**
     * Stored under "timing_backup_enabled"; reads as off until set.
     */
    public static void setTimmingBackupEnabled(Context context, boolean enabled) {
        putBoolean(context, "timing_backup_enabled", enabled);
    }

    public static boolean isTimmingBackupEnabled(Context context) {
        return getBoolean(context, "timing_backup_enabled", false);
    }

    /**
     * Removes the entry rather than storing null, so getSsoid then returns its null default.
     */
    public static void removeSsoid(Context ctx) {
        SharedPreferences sp = getSharedPreferences(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(KEY_SSOID);
        editor.apply();
    }

    public static void putSsoid(Context ctx, String ssoid) {
        putString(ctx, KEY_SSOID, ssoid);
    }

    public static String getSsoid(Context ctx) {
        return getString(ctx, KEY_SSOID, null);
    }

    public static void putPublicKey(Context ctx, String publicKey) {
        putString(ctx, PUBLICK_KEY, publicKey);
    }

    /**
     * Returns the stored key, or the built-in constant below when none has been saved; the
     * constant is not written back, so each call without a stored key returns it afresh.
     */
    public static String getPublicKey(Context ctx) {
        String pk = getString(ctx, PUBLICK_KEY, null);
        if (pk == null) {
            pk = "305c300d06092a864886f70d0101010500034b003048024100a323a0d84a9e9aade3b78145d69c7203a5098aa4048bea0732e44536a463cff7073efd118726a5ddcb27ad4aa28ba0a64604193359fe97c48ac5cd2a81beb82f0203010001";
        }

        return pk;
    }

    public static boolean getFindPhoneState(Context ctx) {
        boolean state;
        try {
            // A null Bundle from the provider makes the getBoolean call throw, which lands in the
            // same fallback as a missing provider or any other failure.
            Bundle retBundle = ctx.getContentResolver().call(FIND_MY_PHONE_URI,
                    METHOD_GET_PHONE_STATE, null, null);
            // A Bundle without "isFindphoneOpened" reads as false here rather than falling back.
            state = retBundle.getBoolean("isFindphoneOpened");
        } catch (Exception e) {
            LogUtil.e(TAG, "getFindPhoneState e=" + e);
            e.printStackTrace();
            // Fallback: the last state kept under switch_find_my_phone, or false if it was never
            // stored.
            state = PrefUtils.getBoolean(ctx, SWITCH_FIND_MY_PHONE, false);
        }
        return state;
    }

    /**
     * Like every put helper here, writes via apply(), so a read right after sees the new value in
     * memory even before it reaches disk.
     */
    public static void putString(Context ctx, String key, String value) {
        SharedPreferences sp = getSharedPreferences(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putBoolean(Context ctx, String key, boolean value) {
        SharedPreferences sp = getSharedPreferences(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putFloat(Context ctx, String key, float value) {
        SharedPreferences sp = getSharedPreferences(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static void putLong(Context ctx, String key, long value) {
        SharedPreferences sp = getSharedPreferences(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putInt(Context ctx, String key, int value) {
        SharedPreferences sp = getSharedPreferences(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Each getter returns def when the key is absent; reading a key stored under another type
     * throws ClassCastException from SharedPreferences.
     */
    public static String getString(Context ctx, String key, String def) {
        SharedPreferences sp = getSharedPreferences(ctx);
        return sp.getString(key, def);
    }

    public static boolean getBoolean(Context ctx, String key, boolean def) {
        SharedPreferences sp = getSharedPreferences(ctx);
        return sp.getBoolean(key, def);
    }

    public static float getFloat(Context ctx, String key, float def) {
        SharedPreferences sp = getSharedPreferences(ctx);
        return sp.getFloat(key, def);
    }

    public static long getLong(Context ctx, String key, long def) {
        SharedPreferences sp = getSharedPreferences(ctx);
        return sp.getLong(key, def);
    }

    public static int getInt(Context ctx, String key, int def) {
        SharedPreferences sp = getSharedPreferences(ctx);
        return sp.getInt(key, def);
    }

    /**
     * Stores under module + "Backup" for operation 0 or module + "Recovery" for 1; any other
     * operation leaves the suffix empty, so module "a" with operation 5 writes key "a". A null
     * module is logged and ignored.
     */
    public static void putLastSyncEndTime(Context ctx, String module, int operation, long time) {
        if (module == null) {
            LogUtil.e(TAG, "putSyncLastTime error, module == null");
            return;
        }

        String operationValue = "";
        switch (operation) {
            case 0:
                operationValue = BACKUP;
                break;
            case 1:
                operationValue = RECOVERY;
                break;
            default:
                break;
        }

        PrefUtils.putLong(ctx, module + operationValue, time);
    }

    /**
     * Uses the same key scheme as putLastSyncEndTime and returns 0 when nothing is stored or
     * module is null.
     */
    public static long getLastSyncEndTime(Context ctx, String module, int operation) {
        if (module == null) {
            LogUtil.e(TAG, "getSyncLastTime error, module == null");
            return 0;
        }

        String operationValue = "";
        switch (operation) {
            case 0:
                operationValue = BACKUP;
                break;
            case 1:
                operationValue = RECOVERY;
                break;
            default:
                break;
        }

        String key = module + operationValue;
        long time = PrefUtils.getLong(ctx, key, 0);
        long now = System.currentTimeMillis();
        // A stored time in the future is clamped to now
        if (time != 0 && time > now) {
            // Writing the clamped value back means later reads no longer see the future time; 0 is
            // left alone so a never-synced module still reads as 0.
            PrefUtils.putLong(ctx, key, now);
            time = now;
        }

        return time;
    }

    public static void putManualBackupErrorModule(Context ctx, String name) {
        SharedPreferences sharedPreferences = getSharedPreferences(ctx);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The set returned by getStringSet must not be modified in place, so it is copied into a
        // new HashSet before adding; a name already present leaves the set unchanged.
        Set<String> set = sharedPreferences.getStringSet(MANUAL_BACKUP_ERROR_MODULES, null);
        Set<String> newSet;
        if (set != null) {
            newSet = new HashSet<>(set);
        } else {
            newSet = new HashSet<>();
        }
        newSet.add(name);
        editor.putStringSet(MANUAL_BACKUP_ERROR_MODULES, newSet);
        editor.apply();
    }

    /**
     * Returns null, not an empty set, when no module has been recorded or after
     * clearErrorModuleSet, so callers must check for null.
     */
    public static Set<String> getManualBackupErrorModuleSet(Context context) {
        return getSharedPreferences(context)
                .getStringSet(MANUAL_BACKUP_ERROR_MODULES, null);
    }

    /**
     * Same copy-then-add pattern as putManualBackupErrorModule, applied to the auto-pause set.
     */
    public static void putManualBackupAutoPauseModule(Context ctx, String name) {
        SharedPreferences sharedPreferences = getSharedPreferences(ctx);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Set<String> set = sharedPreferences.getStringSet(MANUAL_BACKUP_AUTO_PAUSE_MODULES, null);
        Set<String> newSet;
        if (set != null) {
            newSet = new HashSet<>(set);
        } else {
            newSet = new HashSet<>();
        }
        newSet.add(name);
        editor.putStringSet(MANUAL_BACKUP_AUTO_PAUSE_MODULES, newSet);
        editor.apply();
    }

    /**
     * Returns null when nothing was recorded or after clearAutoPauseModuleSet.
     */
    public static Set<String> getManualBackupAutoPauseModuleSet(Context context) {
        return getSharedPreferences(context)
                .getStringSet(MANUAL_BACKUP_AUTO_PAUSE_MODULES, null);
    }

    public static void putManualBackupAutoPauseProgress(Context ctx, int progress) {
        PrefUtils.putInt(ctx, MANUAL_BACKUP_AUTO_PAUSE_PROGRESS, progress);
    }

    public static int getManualBackupAutoPauseProgress(Context ctx) {
        // Returns 0 when no progress was saved or after clearManualBackupAutoPauseProgress.
        return PrefUtils.getInt(ctx, MANUAL_BACKUP_AUTO_PAUSE_PROGRESS, 0);
    }

    public static void clearErrorModuleSet(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(MANUAL_BACKUP_ERROR_MODULES);
        editor.apply();
    }

    public static void clearAutoPauseModuleSet(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(MANUAL_BACKUP_AUTO_PAUSE_MODULES);
        editor.apply();
    }

    public static void clearManualBackupAutoPauseProgress(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(MANUAL_BACKUP_AUTO_PAUSE_PROGRESS);
        editor.apply();
    }

    /**
     * Removes every key in the file, including the ssoid, public key, sync times and the
     * verification and retry limits.
     */
    public static void clearAll(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    public static void clearSpecifiedValue(Context context, String KEY) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(KEY);
        editor.apply();
    }

    /**
     * Builds a key only and reads or writes nothing; module "x" gives "recovery_x".
     */
    public static String getRecoveryKey(String module) {
        return KEY_RECOVERY + module;
    }

    /**
     * Increments today's count up to the cap. If the stored date is not today, the count reads 0,
     * and the write stores today's date with count 1. At count 2 nothing is written. Date and
     * count go into one commit so they always stay paired.
     */
    public static void updateVerifyPswRecord(Context ctx) {
        Calendar calendar = Calendar.getInstance();
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        String dayOfYear = String.valueOf(calendar.get(Calendar.DAY_OF_YEAR));

        int count = getVerifyPswCountToday(ctx);
        if (count < MAX_VERIFY_PSW_COUNT_EVERY_DAY) {
            count++;
            SharedPreferences preferences = getSharedPreferences(ctx);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(P_VERIFY_PSW_DATE, year + "-" + dayOfYear);
            editor.putInt(P_VERIFY_PSW_COUNT, count);
            editor.commit();
        } else {
            LogUtil.w("updateUploadPhotoRecord reach max count.");
        }
    }

    public static boolean isReachMaxVerifyPswCountToday(Context context) {
        // True when today's count is 2 or more; a count left from an earlier day reads as 0, so
        // the limit resets each calendar day.
        boolean reach = getVerifyPswCountToday(context)
                < MAX_VERIFY_PSW_COUNT_EVERY_DAY ? false : true;
        LogUtil.d("isReachMaxVerifyPswCountToday return " + reach);
        return reach;
    }

    public static int getVerifyPswCountToday(Context context) {
        Calendar calendar = Calendar.getInstance();
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        String dayOfYear = String.valueOf(calendar.get(Calendar.DAY_OF_YEAR));

        SharedPreferences preferences = getSharedPreferences(context);
        String date = preferences.getString(P_VERIFY_PSW_DATE, null);
        String currentDate = year + "-" + dayOfYear;
        int count = 0;
        // The string match ties the count to the calendar day in the default time zone; a null or
        // different stored date means no verifications have been recorded today.
        if (date != null && date.equals(currentDate)) {
            count = preferences.getInt(P_VERIFY_PSW_COUNT, 0);
        }
        LogUtil.d("getVerifyPswCountToday currentDate=" + currentDate
                + " date=" + date + " count=" + count);
        return count;
    }

    /**
     * Stores the time as given with no unit or range check; getVerifyRestrictTriggerTime returns 0
     * until one is set.
     */
    public static void setVerifyRestrictTriggerTime(Context context, long time) {
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(P_VERIFY_RESTRICT_TRIGGER_TIME, time);
        editor.commit();
        LogUtil.d("setVerifyRestrictTriggerTime time=" + time);
    }

    public static long getVerifyRestrictTriggerTime(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        long time = preferences.getLong(P_VERIFY_RESTRICT_TRIGGER_TIME, 0);
        LogUtil.d("getVerifyRestrictTriggerTime time=" + time);
        return time;
    }

    /**
     * Overwrites the count with the given value; no increment or cap is applied here, and the
     * getter returns 0 until it is set.
     */
    public static void setPasswordRetryTimes(Context ctx, int mTimes) {
        SharedPreferences preferences = getSharedPreferences(ctx);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(P_FIND_PHONE_PASSWORD_TRY_TIMES, mTimes);
        editor.commit();
    }

    public static int getPasswordRetryTimes(Context ctx) {
        SharedPreferences preferences = getSharedPreferences(ctx);
        return preferences.getInt(P_FIND_PHONE_PASSWORD_TRY_TIMES, 0);
    }

    /**
     * False until setPasswordRetryRestrict stores a value; this flag and the retry count are
     * stored separately, and neither setter updates the other.
     */
    public static boolean isPasswordRetryRestrict(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getBoolean(P_FIND_PHONE_PASSWORD_TRY_RESTRICT, false);
    }

    public static void setPasswordRetryRestrict(Context context, boolean restrict) {
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(P_FIND_PHONE_PASSWORD_TRY_RESTRICT, restrict);
        editor.commit();
    }
}
