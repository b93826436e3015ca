/*
 * Exposes the notes database as a content provider whose every entry point forwards to one
 * NotesProviderDelegate, passing the context or, for batches, the provider itself. The delegate
 * exists from construction but gets its context only in onCreate, which the platform runs before
 * the other calls. Only call checks a permission here; a refused caller gets null.
 */
package com.nearme.note.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The notes provider (authority com.nearme.note): tables notes, notes_attributes, alarm_note and
 * words, plus the paths Search, SearchUnionWord, time_group and clean_notes; the work is done by
 * NotesProviderDelegate.
 */
public class NotesProvider extends ContentProvider {
    public static final String AUTHORITY = "com.nearme.note";
    /**
     * Each table uri has the table name as its only path segment, the form UriQueryParams reads as
     * a table.
     */
    public static final Uri CONTENT_URI_NOTES = Uri.parse("content://" + AUTHORITY + "/notes");
    public static final Uri CONTENT_URI_NOTES_ATTRIBUTES = Uri.parse("content://" + AUTHORITY + "/notes_attributes");
    public static final Uri CONTENT_URI_ALARM_TIME = Uri.parse("content://" + AUTHORITY + "/alarm_note");
    public static final Uri CONTENT_URI_NOTES_SEARCHWORD = Uri.parse("content://" + AUTHORITY + "/words");
    /** Observers of note data register here; every change is notified on it. */
    public static final Uri DATA_CHANGE_URI = Uri.parse("content://" + AUTHORITY + "/data_change");
    /** An update on this uri empties every table. */
    public static final Uri CLEAN_NOTE_URI = Uri.parse("content://" + AUTHORITY + "/clean_notes");
    /** Columns of notes_attributes, in table order. */
    public static final String[] NOTES_ATTR = {"_id", "note_guid", "type", "filename", "version", "updated",
            "para", "state", "attachment_md5", "attachment_sync_url", "sync_data1", "width", "height"};

    /**
     * Built together with the provider object, when no context exists yet; init in onCreate hands
     * it one.
     */
    private final NotesProviderDelegate mDelegate = new NotesProviderDelegate();

    @Override
    public boolean onCreate() {
        mDelegate.init(getContext());
        // Reports the provider as loaded whatever init did; the result does not depend on it.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mDelegate.query(getContext(), uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return mDelegate.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts go to the delegate's insert2 and deletes to its delete2.
        return mDelegate.insert2(getContext(), uri, values);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        return mDelegate.bulkInsert(getContext(), uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mDelegate.delete2(getContext(), uri, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mDelegate.update(getContext(), uri, values, selection, selectionArgs);
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // The provider itself is handed over here, unlike the other calls, which pass only the
        // context.
        return mDelegate.applyBatch(this, operations);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // The check runs before the method name is looked at, so a refused caller gets null for
        // every method and the delegate's call is never reached.
        if (!mDelegate.checkPermission(getContext())) {
            return null;
        }
        return mDelegate.call(getContext(), method, arg, extras);
    }
}
