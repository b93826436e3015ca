/*
 * Keeps one sync timestamp (anchor) per module and sync type in a content provider table, reached
 * through a lazily fetched ContentResolver. getLast reads the newest matching row, setLast updates
 * matching rows or inserts one when none match, and the delete methods remove rows by module, by
 * module and type, or by row id. Selections pass the sync type as its decimal string, so syncType
 * 1 matches a stored "1".
 */
package com.coloros.cloud.sync.note;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.coloros.cloud.anchor.AbstractAnchorManager;
import com.coloros.cloud.anchor.Anchor;
import com.coloros.cloud.utils.LogUtil;

/**
 * 存储同步锚点
 *
 */
public class AnchorManager implements AbstractAnchorManager {

    private static final String TAG = "CloudService AnchorManager";
    private static final Uri CONTENT_URI_SYNC_ANCHOR = Uri.parse("content://com.nearme.note.sync/anchor");
    private static final String[] PROJECTION = {"_id", "module", "sync_type", "timestamp"};
    private static final String SELECTION = "module=? AND sync_type=?";
    private static final String ORDERBY = "timestamp DESC";

    /**
     * Column positions follow the order of PROJECTION; reordering PROJECTION requires updating
     * these four indexes.
     */
    private static final int ID_INDEX = 0;
    private static final int MODULE_INDEX = ID_INDEX + 1;
    private static final int SYNC_TYPE_INDEX = MODULE_INDEX + 1;
    private static final int TIMESTAMP_INDEX = SYNC_TYPE_INDEX + 1;

    private final Context mContext;
    private ContentResolver mDb;

    public AnchorManager(Context context) {
        // Only the application context is kept, so this manager does not hold on to an Activity or
        // Service.
        mContext = context.getApplicationContext();
    }

    @Override
    public Anchor getLast(String module, int syncType) {
        Anchor anchor = null;
        // Rows come back newest timestamp first, so when several rows match, the first is the
        // latest anchor; no row or a null cursor leaves the result null.
        Cursor cursor = getDatabase().query(CONTENT_URI_SYNC_ANCHOR, PROJECTION, SELECTION,
                new String[]{module, String.valueOf(syncType)}, ORDERBY);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    anchor = new Anchor();
                    anchor.setId(cursor.getLong(ID_INDEX));
                    anchor.setModule(cursor.getString(MODULE_INDEX));
                    anchor.setSyncType(cursor.getString(SYNC_TYPE_INDEX));
                    anchor.setTimestamp(cursor.getLong(TIMESTAMP_INDEX));
                }
            } finally {
                cursor.close();
            }
        }
        LogUtil.d(TAG, "getLast syncType:" + syncType + " anchor:" + anchor);
        return anchor;
    }

    @Override
    public void setLast(String module, int syncType, long timestamp) {
        ContentValues values = new ContentValues();
        values.put("timestamp", timestamp);
        LogUtil.d(TAG, "setLast syncType:" + syncType + " timestamp:" + timestamp);
        // Update first and insert only when no row changed, so repeated calls keep one row per
        // module and type; if several rows already match, all get the new timestamp.
        int result = getDatabase().update(CONTENT_URI_SYNC_ANCHOR, values, SELECTION, new String[]{module, String.valueOf(syncType)});
        if (result == 0) {
            values.put("module", module);
            values.put("sync_type", syncType);
            getDatabase().insert(CONTENT_URI_SYNC_ANCHOR, values);
        }
    }

    @Override
    public void clearAnchors(String module) {
        String where = "module=?";
        // Removes anchors of every sync type for the module.
        getDatabase().delete(CONTENT_URI_SYNC_ANCHOR, where, new String[]{module});
    }

    @Override
    public void clearAnchors(String module, int syncType) {
        String where = SELECTION;
        getDatabase().delete(CONTENT_URI_SYNC_ANCHOR, where, new String[]{module, String.valueOf(syncType)});
    }

    private ContentResolver getDatabase() {
        if (mDb == null) {
            mDb = mContext.getContentResolver();
        }
        return mDb;
    }

    @Override
    public void delete(Anchor anchor) {
        String where = "_id=" + anchor.getId();
        getDatabase().delete(CONTENT_URI_SYNC_ANCHOR, where, null);
    }
}
