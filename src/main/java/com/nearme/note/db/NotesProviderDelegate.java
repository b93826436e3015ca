/*
 * Carries out the notes provider's database work. init must run first to build the database
 * helper; queries, inserts, updates, deletes and batches then resolve their table through
 * UriQueryParams, except search, year grouping and the clean_notes wipe, which use fixed SQL.
 * Writes that change rows notify through notifyChange2, and every cursor from query watches
 * NotesProvider.DATA_CHANGE_URI, so lists reload after a write. call passes provider calls to a
 * lazily built NoteExternalCallPresenter, and checkPermission reports whether the calling uid is
 * this app's, the system's or a system app's, caching accepted uids.
 */
package com.nearme.note.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.nearme.note.util.Log;
import com.nearme.note.util.NoteTraceUtil;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

final class NotesProviderDelegate {
    private NoteDatabaseHelper dbHelper;
    private PackageManager packageManager;
    private NoteExternalCallPresenter externalCallPresenter;
    /**
     * Uids already accepted by checkPermission; a concurrent set because provider calls arrive on
     * several binder threads.
     */
    private final CopyOnWriteArraySet<Integer> trustedUids = new CopyOnWriteArraySet<>();

    protected void init(Context context) {
        dbHelper = new NoteDatabaseHelper(context);
        packageManager = context.getPackageManager();
    }

    protected ContentProviderResult[] applyBatch(ContentProvider provider, ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // Only applyBatch checks for a missing helper; the other database methods dereference
        // dbHelper directly and assume init has run.
        if (dbHelper == null) {
            return null;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // All operations share one transaction: if any apply throws, setTransactionSuccessful is
        // skipped and every earlier change is rolled back.
        db.beginTransaction();
        try {
            ContentProviderResult[] results = new ContentProviderResult[operations.size()];
            int i = 0;
            for (ContentProviderOperation operation : operations) {
                // Passing results and the index lets an operation use back references to the
                // results of operations before it.
                results[i] = operation.apply(provider, results, i);
                i++;
            }
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    protected int bulkInsert(Context context, Uri uri, ContentValues[] values) {
        UriQueryParams queryParam = new UriQueryParams(uri);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues cv : values) {
                long id = db.insert(queryParam.table, null, cv);
                // One failed insert returns 0 before setTransactionSuccessful, so endTransaction
                // rolls back the rows already written and no change is notified.
                if (id < 0) {
                    return 0;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChange2(context, uri);
        // Reports the number of value sets given, since every insert must have succeeded to get
        // here.
        return values.length;
    }

    protected String getType(Uri uri) {
        UriQueryParams queryParam = new UriQueryParams(uri, null, null);
        // The type depends on whether UriQueryParams derived a selection: empty gives a directory
        // type, otherwise an item type, each followed by the table name.
        return TextUtils.isEmpty(queryParam.selection)
                ? ContentResolver.CURSOR_DIR_BASE_TYPE + '/' + queryParam.table
                : ContentResolver.CURSOR_ITEM_BASE_TYPE + '/' + queryParam.table;
    }

    protected Uri insert2(Context context, Uri uri, ContentValues values) {
        Log.d("NotesProvider", "insert uri: " + uri);
        UriQueryParams queryParam = new UriQueryParams(uri);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id = db.insert(queryParam.table, null, values);
        Uri ret = null;
        if (id >= 0) {
            // The returned Uri is built on DATA_CHANGE_URI with the new row id, not on the request
            // Uri, and the notification goes to that returned Uri.
            ret = ContentUris.withAppendedId(NotesProvider.DATA_CHANGE_URI, id);
            notifyChange2(context, ret);
        }

        return ret;
    }

    protected int delete2(Context context, Uri uri, String where, String[] selectionArgs) {
        Log.w("NotesProvider", "delete uri: " + uri +
                       " selection " + where);

        UriQueryParams queryParam = new UriQueryParams(uri, where, selectionArgs);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int deleted = db.delete(queryParam.table,
                queryParam.selection,
                queryParam.selectionArgs);
        // Observers hear about a delete only when at least one row went.
        if (deleted > 0) {
            notifyChange2(context, NotesProvider.DATA_CHANGE_URI);
        }

        return deleted;
    }

    protected int update(Context context, Uri uri, ContentValues values, String where, String[] selectionArgs) {
        Log.d("NotesProvider", "update uri: " + uri +
                        " selection " + where);

        int updatedCount = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // clean_notes ignores values, where and selectionArgs and empties the notes,
        // notes_attributes, alarm_note and words tables in one transaction; if any delete throws,
        // all four are rolled back.
        if ("clean_notes".equals(uri.getLastPathSegment())) {
            Log.w("NotesProvider", "CLEAN_ALL_NOTES");
            NoteTraceUtil.getInstance(context).traceAction("clear", 5, "");
            db.beginTransaction();
            try {
                db.delete("notes", null, null);
                db.delete("notes_attributes", null, null);
                db.delete("alarm_note", null, null);
                db.delete("words", null, null);
                db.setTransactionSuccessful();
                // Returns 1 for a completed wipe, whatever the number of rows removed.
                updatedCount = 1;
            } finally {
                db.endTransaction();
            }
        } else {
            UriQueryParams queryParam = new UriQueryParams(uri, where, selectionArgs);
            updatedCount = db.update(queryParam.table, values, queryParam.selection, queryParam.selectionArgs);
            if (updatedCount > 0) {
                notifyChange2(context, NotesProvider.DATA_CHANGE_URI);
            }
        }

        return updatedCount;
    }

    protected Cursor query(Context context, Uri uri, String[] projection, String where, String[] selectionArgs, String sortOrder) {
        if (context == null || uri == null) {
            return null;
        }
        Log.d("NotesProvider", "query uri: " + uri +
                        " selection " + where);

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        Cursor c = null;
        // Paths containing Search go to the word search; SearchUnionWord is tested inside this
        // branch because it also contains Search.
        if (path.contains("Search")) {
            String pattern = uri.getQueryParameter("pattern");
            // An absent or empty pattern returns a null cursor rather than matching everything.
            if (TextUtils.isEmpty(pattern)) {
                return c;
            }

            // The surrounding percent signs make it a substring match, while escaping keeps the
            // user's own wildcards literal, so "50%" becomes "%50/%%".
            pattern = "%" + escapeLikePattern(pattern) + "%";

            String sql;
            if (path.contains("SearchUnionWord")) {
                sql = "SELECT words._id, words.note_guid, words.content, words.updated, notes.thumb_type, notes.thumb_filename, notes.topped FROM words INNER JOIN notes ON words.note_guid = notes.guid WHERE (words.content LIKE ? escape '/' AND words.state != ?) ORDER BY ";
            } else {
                sql = "SELECT _id, note_guid, content, updated FROM words WHERE (content LIKE ? escape '/' AND state != ?) ORDER BY ";
            }
            // sortOrder is appended to raw SQL, so a non-null value must be a comma list of column
            // names, each with an optional asc or desc; anything else, such as "updated desc LIMIT
            // 1", returns null.
            if (sortOrder != null && !sortOrder.matches(
                    "\\s*[\\w.]+(\\s+(?i:asc|desc))?(\\s*,\\s*[\\w.]+(\\s+(?i:asc|desc))?)*\\s*")) {
                return c;
            }
            sql += sortOrder;

            try {
                // The second bound argument fills the state != ? clause; a failing query is logged
                // and leaves the cursor null.
                c = db.rawQuery(sql, new String[]{pattern, "2"});
            } catch (Exception e) {
                Log.e("got exception: " + e.toString());
            }
        } else if (path.contains("time_group")) {
            // updated is divided by 1000 because strftime with unixepoch expects seconds; rows are
            // counted per local year, skipping deleted rows and those with topped above 0.
            String sql = "SELECT count(*),strftime('%Y',updated / 1000, 'unixepoch', 'localtime') AS timestamp from notes where deleted != 1 and topped <= 0 group by timestamp order by topped desc, updated desc";
            c = db.rawQuery(sql, null);
        } else {
            UriQueryParams queryParam = new UriQueryParams(uri, where, selectionArgs);

            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(queryParam.table);

            c = qb.query(db, projection, queryParam.selection, queryParam.selectionArgs, null, null, sortOrder);
        }

        if (c != null) {
            // Ties every returned cursor to DATA_CHANGE_URI, where delete and update send their
            // notifications.
            c.setNotificationUri(context.getContentResolver(), NotesProvider.DATA_CHANGE_URI);
        }
        return c;
    }

    protected Bundle call(Context context, String method, String arg, Bundle extras) {
        // Built on the first call with that call's context and reused for every later call.
        if (externalCallPresenter == null) {
            externalCallPresenter = new NoteExternalCallPresenter(context);
        }
        return externalCallPresenter.call(method, arg, extras);
    }

    private void notifyChange2(Context context, Uri uri) {
        String notify = uri.getQueryParameter("notify");
        // Notifies unless the Uri carries a notify parameter with a value other than "true", so
        // notify=false silences a write.
        if (notify == null || "true".equals(notify)) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    // Escapes wildcards in a string being used as a search pattern.
    private String escapeLikePattern(String pattern) {
        // The escape character / is doubled first so the escapes added by later replacements are
        // not escaped again; "a_b/" becomes "a/_b//".
        return pattern.replace("/", "//")
                .replace("[", "/[")
                .replace("]", "/]")
                .replace("%", "/%")
                .replace("&", "/&")
                .replace("_", "/_")
                .replace("(", "/(")
                .replace(")", "/)");
    }

    protected boolean checkPermission(Context context) {
        boolean result = true;
        int uid = Binder.getCallingUid();
        // A cached uid returns true at once; otherwise this app's uid and the system uid are
        // accepted without a package lookup.
        if (!trustedUids.contains(uid)) {
            if (uid == Process.myUid() || uid == Process.SYSTEM_UID) {
                trustedUids.add(uid);
            } else {
                if (packageManager == null) {
                    packageManager = context.getPackageManager();
                }
                try {
                    String name = packageManager.getNameForUid(uid);
                    ApplicationInfo packageInfo = packageManager.getApplicationInfo(name, 0);
                    // Any other uid is accepted only when its package has FLAG_SYSTEM; a rejected
                    // or unknown uid is not cached, so the lookup runs again on its next call.
                    if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) ==
                            ApplicationInfo.FLAG_SYSTEM) {
                        trustedUids.add(uid);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.w("checkPermission e:" + e);
                }
                result = trustedUids.contains(uid);
                Log.d("checkPermission:result:" + result);
            }
        }
        return result;
    }
}
