/*
 * Column names for the syncState table, plus the inherited BaseColumns id columns.
 */
package com.coloros.cloud.sync.note;

import android.provider.BaseColumns;

class SyncStateColumns implements BaseColumns {
    static final String TABLE_NAME = "syncState";
    static final String RECOVERY_DONE = "isRecoveryDone";
    static final String MIGRATE_DONE = "isMigrateDone";
}
