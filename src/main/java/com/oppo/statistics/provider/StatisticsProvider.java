/*
 * Exposes one SQLite database through a ContentProvider, taking the table name from the URI's
 * first path segment. COLUMNS is the single list of tables. DatabaseHelper creates each table and
 * its backup_ copy from it, and table() accepts only those names before any query, insert, update
 * or delete reaches the database.
 */
package com.oppo.statistics.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * The statistics store under the authority "<package>.statistics" (see PrefUtil.setPackageName):
 * content://<authority>/<table> for the tables actions, act_location, app_start, share,
 * special_click and their copies backup_<table>, which hold records made while an upload runs.
 */
public class StatisticsProvider extends ContentProvider {

	private static final String DB_NAME = "statistics.db";
	private static final int DB_VERSION = 1;
	private static final String BACKUP = "backup_";

	/**
	 * Each value is the column part of a CREATE TABLE statement; "desc" is quoted because DESC is
	 * an SQL keyword.
	 */
	private static final Map<String, String> COLUMNS = new HashMap<String, String>();
	static {
		COLUMNS.put("actions", "action_id INTEGER, action_date TEXT, action_amount INTEGER");
		COLUMNS.put("act_location", "act_location_id INTEGER, act_location_position INTEGER, "
				+ "act_location_date TEXT, act_location_amount INTEGER, act_location_other TEXT");
		COLUMNS.put("app_start", "ssoid TEXT, time TEXT, appid TEXT");
		COLUMNS.put("share", "source INTEGER, cid INTEGER, shareto INTEGER, time TEXT");
		COLUMNS.put("special_click", "cid TEXT, \"desc\" TEXT, type TEXT, time TEXT");
	}

	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		// Creating the helper doesn't open the database; it is opened on the first read or write
		// call.
		mHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return mHelper.getReadableDatabase().query(table(uri), projection, selection,
				selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mHelper.getWritableDatabase().insert(table(uri), null, values);
		// SQLiteDatabase.insert returns -1 on failure, and that is reported as a null Uri.
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return mHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return mHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	private static String table(Uri uri) {
		// Worked example: a URI ending in backup_share gives "backup_share", whose base "share" is
		// known, so "backup_share" is returned. Paths ending in foo or backup_backup_share, or a
		// URI with no path, throw IllegalArgumentException.
		String table = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
		String base = table.startsWith(BACKUP) ? table.substring(BACKUP.length()) : table;
		if (!COLUMNS.containsKey(base)) {
			throw new IllegalArgumentException("Unknown statistics table: " + uri);
		}
		return table;
	}

	private static final class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			for (Map.Entry<String, String> table : COLUMNS.entrySet()) {
				for (String name : new String[] { table.getKey(), BACKUP + table.getKey() }) {
					// Each table gets an _id primary key ahead of its own columns, so five entries
					// make ten tables.
					db.execSQL("CREATE TABLE " + name
							+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + table.getValue() + ")");
				}
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
