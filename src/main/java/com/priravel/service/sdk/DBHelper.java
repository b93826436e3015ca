/*
 * Records backup and restore progress in a content provider table by updating the rows whose
 * action column equals the given action string. Each writer builds a ContentValues set, calls
 * ContentResolver.update with an action = ? selection, and prints then swallows any exception, so
 * callers never learn whether a write failed or matched no row. Nothing here inserts rows, so a
 * row for the action must already exist for any write to take effect. writeStartByAppState and
 * writeFinishState run the update on a new thread and return at once, while the other methods
 * block the caller.
 */
package com.priravel.service.sdk;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

public class DBHelper {
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.nearme.priravel.provider.ocloudprovider/backup_restore");
    public static final String KEY_ID = "_id";
    public static final String COLUMN_LASTBACKUPTIME = "last_backup_time";
    public static final String COLUMN_LASTRESTORETIME = "last_restore_time";
    public static final String COLUMN_CREATETIME = "create_time";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_STATE = "state";
    public static final String COLUMN_PERCENT = "percent";
    public static final String COLUMN_ACTION = "action";
    public static final String COLUMN_UPLOAD_COUNT = "upload_count";
    public static final String COLUMN_TOTAL_COUNT = "total_count";

    /**
     * Operation types go in the type column, and the STATE_ codes below go in the state column.
     */
    public static final int TYPE_BACKUP = 0;
    public static final int TYPE_RECOVERY = 1;
    public static final int STATE_WORKING = 1;
    public static final int STATE_SUCESSED = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_NO_NEED = 4;
    public static final int STATE_WORKING_BY_APP = 5;
    public static final int STATE_PART_SUCESSED = 6;
    public static final int STATE_CANCELED = 7;
    public static final int STATE_PAUSED = 8;
    public static final int STATE_PREPARE = 9;
    public static final int STATE_TOKEN_FAILED = 10;
    
    public static void writeStartState(final ContentResolver cr, final String action, final int opType) {
        try {
            ContentValues valuse = new ContentValues();
            valuse.put(COLUMN_TYPE, opType);
            valuse.put(COLUMN_STATE, STATE_PREPARE);
            // Percent is stored as text, here "0", matching the string written by both
            // refreshProgress overloads.
            valuse.put(COLUMN_PERCENT, "0");
            cr.update(CONTENT_URI, valuse, COLUMN_ACTION + " = ?", new String[] { action });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void writeState(final ContentResolver cr, int state, final String action, final int opType) {
        try {
            ContentValues valuse = new ContentValues();
            valuse.put(COLUMN_TYPE, opType);
            valuse.put(COLUMN_STATE, state);
            cr.update(CONTENT_URI, valuse, COLUMN_ACTION + " = ?", new String[] { action });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeStartByAppState(final ContentResolver cr, final String action,
            final int opType) {
        // Because the update runs on a separate thread, a later synchronous write for the same
        // action may land before it.
        new Thread() {
            public void run() {
                try {
                    ContentValues valuse = new ContentValues();
                    valuse.put(COLUMN_TYPE, opType);
                    valuse.put(COLUMN_STATE, STATE_WORKING_BY_APP);
                    cr.update(CONTENT_URI, valuse, COLUMN_ACTION + " = ?",
                            new String[] { action });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public static void refreshProgress(final ContentResolver cr, final String action,
            final int uploadCount, final int totalCount) {
        try {
            // Example: 3 of 7 items gives 300 / 7 = 42.857, rounded half-up to 42.86 and stored as
            // "42.86"; a totalCount of 0 makes the BigDecimal division throw, the exception is
            // caught, and the row is left unchanged.
            float percent = FloatDivUtil.div(uploadCount * 100, totalCount, 2);
            ContentValues valuse = new ContentValues();
            valuse.put(COLUMN_STATE, STATE_WORKING);
            valuse.put(COLUMN_PERCENT, String.valueOf(percent));
            valuse.put(COLUMN_UPLOAD_COUNT, uploadCount);
            valuse.put(COLUMN_TOTAL_COUNT, totalCount);
            cr.update(CONTENT_URI, valuse, COLUMN_ACTION + " = ?", new String[] { action });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Stores the caller's percent text unchanged, with no parsing and no count columns.
     */
    public static void refreshProgress(final ContentResolver cr, final String action, final String percent) {
        try {
            ContentValues valuse = new ContentValues();
            valuse.put(COLUMN_STATE, STATE_WORKING);
            valuse.put(COLUMN_PERCENT, percent);
            cr.update(CONTENT_URI, valuse, COLUMN_ACTION + " = ?", new String[] { action });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeFinishState(final ContentResolver cr, final String action,
            final int opType, final int state, final long timeStamp) {
        new Thread() {
            public void run() {
                try {
                    ContentValues valuse = new ContentValues();
                    valuse.put(COLUMN_STATE, state);
                    // Only the success, no-need and partial-success states stamp a completion
                    // time; any opType other than TYPE_BACKUP stamps the restore column.
                    if (STATE_SUCESSED == state || STATE_NO_NEED == state
                            || STATE_PART_SUCESSED == state) {
                        if (opType == TYPE_BACKUP) {
                            valuse.put(COLUMN_LASTBACKUPTIME, timeStamp);
                        } else {
                            valuse.put(COLUMN_LASTRESTORETIME, timeStamp);
                        }
                    }
                    // Counts are cleared for every final state, but the percent column keeps its
                    // last value.
                    valuse.put(COLUMN_UPLOAD_COUNT, 0);
                    valuse.put(COLUMN_TOTAL_COUNT, 0);
                    cr.update(CONTENT_URI, valuse, COLUMN_ACTION + " = ?",
                            new String[] { action });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    
    /**
     * Only the state becomes STATE_FAILED; type, percent and counts are left as they were, and the
     * update runs on the calling thread.
     */
    public static void writeExceptionState(ContentResolver cr, final String actionArgs) {
        try {
            ContentValues valuse = new ContentValues();
            valuse.put(COLUMN_STATE, STATE_FAILED);
            cr.update(CONTENT_URI, valuse, COLUMN_ACTION + " = ?",
                    new String[] { actionArgs });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
