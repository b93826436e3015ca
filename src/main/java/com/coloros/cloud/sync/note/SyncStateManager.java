/*
 * Keeps sync flags in shared preferences. Recovery-done goes through SyncStateSharedPrefSettings
 * under one fixed key, and migration-done goes through PrefUtils keyed by account name.
 */
package com.coloros.cloud.sync.note;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.coloros.cloud.utils.PrefUtils;

public class SyncStateManager {
    private static final String TAG = "CloudService SyncStateManager";
    private static final String RECOVERY_DONE_STATE = "recovery_done_state";
    private static final Uri CONTENT_URI_SYNC_STATE = Uri.parse("content://com.nearme.note.sync/syncState");
    private final Context mContext;
    private ContentResolver mDb;

    /**
     * Stores the application context, so a shorter-lived context passed in is not kept.
     */
    public SyncStateManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The account is ignored, so every account shares one recovery flag.
     */
    public boolean isRecoveryDone(String account) {
        boolean result = SyncStateSharedPrefSettings.getInstance().getBooleanValue(mContext, RECOVERY_DONE_STATE);
        return result;
    }

    public void setRecoveryDone(String account, boolean done) {
        ContentValues cv = new ContentValues();
        cv.put(RECOVERY_DONE_STATE, done);
        SyncStateSharedPrefSettings.setSharePreferenceValues(mContext, cv);
    }

    public boolean isMigrateDone(String account) {
        // Uses the account string itself as the key; an unset account reads false.
        boolean result = PrefUtils.getBoolean(mContext, account, false);
        return result;
    }

    public void setMigrateDone(String account, boolean done) {
        PrefUtils.putBoolean(mContext, account, done);
    }

    /**
     * Creates the resolver on the first call and reuses it afterwards.
     */
    private ContentResolver getDatabase() {
        if (mDb == null) {
            mDb = mContext.getContentResolver();
        }
        return mDb;
    }
}
