/*
 * Stand-in for the cloud app's provider "content://com.coloros.cloud.syncdata/..." (the cloud
 * app records when each module last backed up). It keeps every row it is given, per path, and
 * answers queries from them. Tests register it under AUTHORITY.
 */
package com.coloros.cloud.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class CloudAppSyncDataProvider extends ContentProvider {
    public static final String AUTHORITY = "com.coloros.cloud.syncdata";

    private final List<String> mPaths = new ArrayList<>();
    private final List<ContentValues> mRows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        mPaths.add(uri.getPath());
        mRows.add(new ContentValues(values));
        return Uri.withAppendedPath(uri, String.valueOf(mRows.size()));
    }

    /** Rows of the path (e.g. "/backup_timestamp"), columns as given, in insert order. */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        TreeSet<String> columns = new TreeSet<>();
        for (int i = 0; i < mRows.size(); i++) {
            if (mPaths.get(i).equals(uri.getPath())) {
                columns.addAll(mRows.get(i).keySet());
            }
        }
        String[] names = columns.toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(names);
        for (int i = 0; i < mRows.size(); i++) {
            if (mPaths.get(i).equals(uri.getPath())) {
                Object[] row = new Object[names.length];
                for (int c = 0; c < names.length; c++) {
                    row[c] = mRows.get(i).get(names[c]);
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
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
