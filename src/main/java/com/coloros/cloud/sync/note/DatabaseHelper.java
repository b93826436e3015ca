/*
 * Creates the local cloud_sync.db at schema version 1 with three tables: anchor for per-module
 * sync timestamps, recurrence for item-to-global id mappings, and syncState for recovery and
 * migration flags. The tables are built only in onCreate, which SQLiteOpenHelper runs when the
 * database file does not exist yet.
 */
package com.coloros.cloud.sync.note;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "cloud_sync.db";
    private static final int VERSION = 1;

    DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createAnchorDb(db);
        createRecurrenceMatchId(db);
        createSyncStateDb(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void createAnchorDb(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE anchor(_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                ", module TEXT" +
                ", sync_type TEXT" +
                ", timestamp TEXT" +
                ");");
    }

    private void createRecurrenceMatchId(SQLiteDatabase db) {
        // UNIQUE ON CONFLICT REPLACE on globalId means inserting a row with an existing globalId
        // deletes the old row, so each globalId maps to one itemId.
        db.execSQL("CREATE TABLE recurrence(_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                ", module TEXT" +
                ", operation TEXT" +
                ", itemId TEXT" +
                ", globalId TEXT UNIQUE ON CONFLICT REPLACE" +
                ", account_id TEXT" +
                ");");
    }

    private void createSyncStateDb(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE syncState(_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                ", isRecoveryDone INTEGER" +
                ", isMigrateDone INTEGER" +
                ");");
    }
}
