/*
 * Turns a provider uri and the caller's where clause into a table name and a selection. One path
 * segment names a table; two name a table and a row id, which is put in front of the selection.
 * Any other segment count throws IllegalArgumentException.
 */
package com.nearme.note.db;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Table and selection of a provider uri: content://com.nearme.note/TABLE selects with the given
 * where, content://com.nearme.note/TABLE/ID selects the row with that _id (and the given where).
 */
final class UriQueryParams {
    final String table;
    final String selection;
    final String[] selectionArgs;

    UriQueryParams(Uri uri, String where, String[] args) {
        if (uri.getPathSegments().size() == 1) {
            table = uri.getPathSegments().get(0);
            selection = where;
            selectionArgs = args;
        } else if (uri.getPathSegments().size() == 2) {
            table = uri.getPathSegments().get(0);
            String idSelection = "_id=?";
            // parseId reads the last path segment as a long and throws NumberFormatException when
            // it is not a number.
            String id = String.valueOf(ContentUris.parseId(uri));
            if (TextUtils.isEmpty(where)) {
                selection = idSelection;
                selectionArgs = new String[]{id};
            } else {
                // The id arg goes first because its placeholder comes first, and the parentheses
                // keep an OR in the caller's where from escaping the id test. For notes/5 with
                // "state=? OR type=?" and ["1","2"], the result is "_id=? AND (state=? OR type=?)"
                // with ["5","1","2"].
                selection = idSelection + " AND (" + where + ")";
                // Args may be null when the where has no placeholders; then only the id is passed.
                int n = args == null ? 0 : args.length;
                selectionArgs = new String[n + 1];
                selectionArgs[0] = id;
                if (n > 0) {
                    System.arraycopy(args, 0, selectionArgs, 1, n);
                }
            }
        } else {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }
    }

    /** For an insert: the uri names the table only. */
    UriQueryParams(Uri uri) {
        // An id segment is refused, because a new row gets its id from the insert.
        if (uri.getPathSegments().size() == 1) {
            table = uri.getPathSegments().get(0);
            selection = null;
            selectionArgs = null;
        } else {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }
    }
}
