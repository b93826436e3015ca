/*
 * Stand-in for the system updater app's provider (authority "com.coloros.sau.db", table
 * update_info) that com.calvofen.support.update.UpdateChecker queries for the app's update record.
 * It keeps the records in an in-memory SQLite table: a test or the start inserts what the updater
 * would know about a package, the checker reads it, and the update dialog's buttons write
 * status_updating back.
 * Register it with Robolectric.setupContentProvider(SauUpdateProvider.class, "com.coloros.sau.db").
 */
package com.coloros.sau.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class SauUpdateProvider extends ContentProvider {

    private static final String TABLE = "update_info";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, pkg_name TEXT,"
                + " type INTEGER, new_version_name TEXT, description TEXT, can_use_old INTEGER,"
                + " md5_patch TEXT, md5_all TEXT, url TEXT, size INTEGER, all_size INTEGER, file_name TEXT,"
                + " old_file_dir TEXT, download_finished INTEGER, patch_finished INTEGER,"
                + " install_finished INTEGER, status_updating INTEGER DEFAULT 0)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(TABLE, null, values)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
