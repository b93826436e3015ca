/*
 * Reads and writes boolean flags in a private preference file for sync state, through a static
 * shared instance. Reads default to true when the key is missing or no context is given. Writes
 * store a batch of boolean values and report whether the commit succeeded.
 */
package com.coloros.cloud.sync.note;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

class SyncStateSharedPrefSettings {
    private static final String PREFERENCE_SETTINGS_NAME = "sync_state";
    private static SyncStateSharedPrefSettings sSharedPrefSettings = new SyncStateSharedPrefSettings();

    static SyncStateSharedPrefSettings getInstance() {
        return sSharedPrefSettings != null ? sSharedPrefSettings : new SyncStateSharedPrefSettings();
    }

    private static SharedPreferences getSyncSharedPreferences(Context context) {
        return context != null
                ? context.getSharedPreferences(PREFERENCE_SETTINGS_NAME, Context.MODE_PRIVATE)
                : null;
    }

    /**
     * Returns true when the context is null or the key was never written, so an unset flag counts
     * as enabled.
     */
    boolean getBooleanValue(Context context, String key) {
        boolean result = true;
        SharedPreferences sharedPreferences = getSyncSharedPreferences(context);
        if (sharedPreferences != null) {
            result = sharedPreferences.getBoolean(key, true);
        }
        return result;
    }

    /**
     * Every String key must map to a non-null Boolean, because each value is cast and unboxed for
     * putBoolean. Returns false on a null context or null values. An empty set still commits and
     * returns the commit result.
     */
    static boolean setSharePreferenceValues(Context context, ContentValues contentValues) {
        boolean isSuccessful = false;
        SharedPreferences sharedPreferences = getSyncSharedPreferences(context);
        if (contentValues != null && sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                Object[] keys = contentValues.keySet() != null ? contentValues.keySet().toArray() : null;
                int length = keys != null ? keys.length : 0;
                for (int i = 0; i < length; i++) {
                    if (keys[i] instanceof String) {
                        editor.putBoolean((String) keys[i], (Boolean) contentValues.get((String) keys[i]));
                    }
                }
                // commit writes synchronously and returns whether it succeeded, and that becomes
                // the method result.
                isSuccessful = editor.commit();
            }
        }
        return isSuccessful;
    }
}
