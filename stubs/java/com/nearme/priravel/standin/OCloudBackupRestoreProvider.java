/*
 * Stand-in for the old cloud app's provider
 * "content://com.nearme.priravel.provider.ocloudprovider/backup_restore": one row per
 * backup/restore action (the old cloud app creates the row before it starts the note app's
 * service), which the note app updates with progress, state and times. Kept in a table in
 * memory; "action = ?" selections update the matching rows. Tests register it under AUTHORITY.
 */
package com.nearme.priravel.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class OCloudBackupRestoreProvider extends ContentProvider {
    public static final String AUTHORITY = "com.nearme.priravel.provider.ocloudprovider";
    private static final String[] COLUMNS = {"_id", "action", "type", "state", "percent",
            "last_backup_time", "last_restore_time", "create_time", "upload_count", "total_count"};

    private final List<ContentValues> mRows = new ArrayList<>();
    private final List<ContentValues> mUpdates = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("_id", mRows.size() + 1);
        mRows.add(row);
        return Uri.withAppendedPath(uri, String.valueOf(mRows.size()));
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        for (ContentValues row : mRows) {
            if (matches(row, selection, selectionArgs)) {
                row.putAll(values);
                count++;
            }
        }
        ContentValues logged = new ContentValues(values);
        logged.put("action", selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : null);
        mUpdates.add(logged);
        return count;
    }

    /** Every update in order, each with the action it was aimed at. */
    public synchronized List<ContentValues> updates() {
        return new ArrayList<>(mUpdates);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (ContentValues row : mRows) {
            if (matches(row, selection, selectionArgs)) {
                Object[] values = new Object[COLUMNS.length];
                for (int i = 0; i < COLUMNS.length; i++) {
                    values[i] = row.get(COLUMNS[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    private static boolean matches(ContentValues row, String selection, String[] args) {
        if (selection == null) {
            return true;
        }
        if (selection.replace(" ", "").equals("action=?")) {
            return args[0].equals(row.getAsString("action"));
        }
        throw new IllegalArgumentException("unsupported selection " + selection);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
