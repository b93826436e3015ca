package com.oppo.usercenter.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Stand-in for the account app's provider content://com.oppo.usercenter.provider.open: the tables
 * DBAccountEntity and DBLoginEntity of AccountCenter's state, read-only for clients.
 */
public class AccountCenterProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String table = uri.getLastPathSegment();
        if (!"DBAccountEntity".equals(table) && !"DBLoginEntity".equals(table)) {
            return null;
        }
        synchronized (AccountCenter.class) {
            return AccountCenter.db().query(table, projection, selection, selectionArgs, null, null,
                    sortOrder);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
