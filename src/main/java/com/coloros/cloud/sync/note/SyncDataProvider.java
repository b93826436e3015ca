/*
 * Exposes a local SQLite store of sync bookkeeping through a content provider. Each request URI is
 * matched to one of the anchor, recurrence or syncState tables, or to the clean path that empties
 * all three. Every data method first calls checkPermission, which admits only the provider's own
 * uid, the system uid, or apps flagged as system, and caches the admitted uids. onCreate must run
 * first, since it creates the DatabaseHelper that every method reads and writes through.
 */
package com.coloros.cloud.sync.note;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Binder;
import android.os.Process;

import com.coloros.cloud.utils.LogUtil;
import com.nearme.note.util.Log;

import java.io.File;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * {@link SyncDataProvider} use for local save data that sync needed.
 *  Provide three tables:
 *  1. anchor
 *  2. recurrence
 *  3. syncState
 */
public class SyncDataProvider extends ContentProvider {
    static final String AUTHORITY = "com.nearme.note.sync";
    /**
     * clean sync state of sync data
     */
    public static final String CLEAN = "clean";
    /**
     * Uri that clears all three sync tables.
     */
    public static final Uri CONTENT_URI_CLEAN_SYNC_STATE =
            Uri.parse("content://" + AUTHORITY + "/" + CLEAN);

    /**
     * log tag
     */
    public static final String TAG = "CloudService SyncDataProvider";
    /**
     * Codes returned by URI_MATCHER; a URI that matches none of them gets NO_MATCH and falls to
     * each switch's default branch.
     */
    private static final int URI_ANCHOR_CODE = 1;
    private static final int URI_RECURRENCE_CODE = 2;
    private static final int URI_SYNCSTATE_CODE = 3;
    private static final int URI_CLEAN_CODE = 4;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "anchor", URI_ANCHOR_CODE);
        URI_MATCHER.addURI(AUTHORITY, "recurrence", URI_RECURRENCE_CODE);
        URI_MATCHER.addURI(AUTHORITY, "syncState", URI_SYNCSTATE_CODE);
        URI_MATCHER.addURI(AUTHORITY, CLEAN, URI_CLEAN_CODE);
    }

    private DatabaseHelper mDatabaseHelp;
    /**
     * Uids already admitted; a copy-on-write set because provider calls may arrive on several
     * binder threads at once.
     */
    private CopyOnWriteArraySet<Integer> mSystemAppUids;
    private PackageManager mPackageManager;

    public SyncDataProvider() {
        mSystemAppUids = new CopyOnWriteArraySet<>();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!checkPermission()) return 0;
        // Stays -1 when the URI does not match, and also on the clean path, which does not total
        // its deletions.
        int count = -1;
        SQLiteDatabase db = mDatabaseHelp.getWritableDatabase();
        switch (URI_MATCHER.match(uri)) {

            case URI_ANCHOR_CODE:
                count = db.delete("anchor", selection, selectionArgs);
                break;
            case URI_RECURRENCE_CODE:
                count = db.delete("recurrence", selection, selectionArgs);
                break;
            case URI_SYNCSTATE_CODE:
                count = db.delete("syncState", selection, selectionArgs);
                break;
            case URI_CLEAN_CODE:
                LogUtil.d(TAG, "delete all sync state!");
                // The three deletes share one transaction, so a failure part way rolls all of them
                // back.
                db.beginTransaction();
                try {
                    db.delete("anchor", null, null);
                    db.delete("recurrence", null, null);
                    db.delete("syncState", null, null);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                break;
            default:
        }
        return count;
    }

    /**
     * Return table name accord URI_MATCHER
     * @param uri target uri
     * @return match table name
     */
    @Override
    public String getType(Uri uri) {
        // Returns the bare table name rather than a MIME type, and null for the clean URI or an
        // unknown one.
        String type = null;
        switch (URI_MATCHER.match(uri)) {

            case URI_ANCHOR_CODE:
                type = "anchor";
                break;
            case URI_RECURRENCE_CODE:
                type = "recurrence";
                break;
            case URI_SYNCSTATE_CODE:
                type = "syncState";
                break;
            default:
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        if (!checkPermission()) return null;
        // Stays -1 for an unknown URI; SQLiteDatabase.insert also returns -1 when the insert
        // fails.
        long count = -1;
        SQLiteDatabase db = mDatabaseHelp.getWritableDatabase();
        switch (URI_MATCHER.match(uri)) {

            case URI_ANCHOR_CODE:
                count = db.insert("anchor", null, values);
                break;
            case URI_RECURRENCE_CODE:
                count = db.insert("recurrence", null, values);
                break;
            case URI_SYNCSTATE_CODE:
                count = db.insert("syncState", null, values);
                break;
            default:
        }
        return Uri.parse(uri + File.separator + count);
    }

    @Override
    public boolean onCreate() {
        mDatabaseHelp = new DatabaseHelper(this.getContext());
        mPackageManager = getContext().getPackageManager();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {
        if (!checkPermission()) return null;
        Cursor cursor = null;
        SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {

            case URI_ANCHOR_CODE:
                qBuilder.setTables("anchor");
                break;
            case URI_RECURRENCE_CODE:
                qBuilder.setTables("recurrence");
                break;
            case URI_SYNCSTATE_CODE:
                qBuilder.setTables("syncState");
                break;
            default:
        }

        // Exceptions from opening the database or running the query are printed, which leaves
        // cursor null for the caller.
        try {
            SQLiteDatabase db = mDatabaseHelp.getReadableDatabase();
            cursor = qBuilder.query(db, projection, selection, selectionArgs,
                    null, null, sortOrder);
            // Lets observers registered on this URI through the content resolver be told when its
            // data changes.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!checkPermission()) return 0;
        int count = -1;
        SQLiteDatabase db = mDatabaseHelp.getWritableDatabase();
        switch (URI_MATCHER.match(uri)) {

            case URI_ANCHOR_CODE:
                count = db.update("anchor", values, selection, selectionArgs);
                break;
            case URI_RECURRENCE_CODE:
                count = db.update("recurrence", values, selection, selectionArgs);
                break;
            case URI_SYNCSTATE_CODE:
                count = db.update("syncState", values, selection, selectionArgs);
                break;
            case URI_CLEAN_CODE:
                db.beginTransaction();
                try {
                    db.delete("anchor", null, null);
                    db.delete("recurrence", null, null);
                    db.delete("syncState", null, null);
                    db.setTransactionSuccessful();
                    // Unlike delete, clearing through update reports 1 once the transaction has
                    // been marked successful.
                    count = 1;
                } finally {
                    db.endTransaction();
                }
                break;
            default:
        }
        return count;
    }

    // Remembers uids of the own process, the system and system apps; only those callers are allowed.
    private boolean checkPermission() {
        // A call made from inside this process yields its own uid, which the check below admits.
        int uid = Binder.getCallingUid();
        boolean result = mSystemAppUids.contains(uid);
        if (!result) {
            if (uid == Process.myUid() || uid == Process.SYSTEM_UID) {
                mSystemAppUids.add(uid);
                result = true;
            } else {
                if (mPackageManager == null) {
                    mPackageManager = getContext().getPackageManager();
                }
                try {
                    String packageName = mPackageManager.getNameForUid(uid);
                    ApplicationInfo appInfo = mPackageManager.getApplicationInfo(packageName, 0);
                    // FLAG_SYSTEM has the bit value 1, so the masked result equals 1 only for apps
                    // flagged as system.
                    if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                        mSystemAppUids.add(uid);
                        result = true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.w("checkPermission e:" + e);
                }
                Log.d("checkPermission:result:" + result);
            }
        }
        return result;
    }
}
