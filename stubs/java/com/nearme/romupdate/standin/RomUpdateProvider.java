package com.nearme.romupdate.standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the system update app's provider content://com.nearme.romupdate.provider.db/update_list:
 * one table update_list (filtername, version, xml) of configuration files pushed to the device.
 * It holds what a test or the start inserts (in memory) and answers queries from it.
 */
public class RomUpdateProvider extends ContentProvider {
    public static final String AUTHORITY = "com.nearme.romupdate.provider.db";
    private static final String TABLE = "update_list";

    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " filtername TEXT, version INTEGER, xml TEXT)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        if (!TABLE.equals(uri.getLastPathSegment())) {
            return null;
        }
        return mDb.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (!TABLE.equals(uri.getLastPathSegment())) {
            return null;
        }
        return ContentUris.withAppendedId(uri, mDb.insert(TABLE, null, values));
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return TABLE.equals(uri.getLastPathSegment())
                ? mDb.update(TABLE, values, selection, selectionArgs) : 0;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        return TABLE.equals(uri.getLastPathSegment()) ? mDb.delete(TABLE, selection, selectionArgs) : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
