/*
 * Gives the app static read and write access to the notes content provider, which holds four
 * tables: notes, note attributes, search words and alarm times. Reads run a query and copy each
 * cursor row into NoteInfo, NoteAttribute, BaseNoteInfo or AlarmEntity objects, mostly appending
 * them to lists the caller passes in. Writes go through the ContentResolver one call at a time, or
 * as ContentProviderOperation batches applied under the "com.nearme.note" authority. In the shown
 * code, state 2 marks a deleted note or attribute, state 0 a local new note, and state 3 is
 * written once an upload has succeeded. Saving a note first writes the notes row, then
 * saveNoteAttributes turns each attribute's pending op into a batch that also refreshes the note's
 * search-word row.
 */
package com.nearme.note.db;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.nearme.note.R;
import com.nearme.note.data.AlarmEntity;
import com.nearme.note.data.BaseNoteInfo;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.G;
import com.nearme.note.util.Log;
import com.nearme.note.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class DBUtil {
    /** Operations queued by deleteNoteMutiData; the caller applies them in one batch. */
    public static final ArrayList<ContentProviderOperation> mOps = new ArrayList<ContentProviderOperation>();

    // attributes
    public static void queryNoteAttributes(Context ctx,
            ArrayList<NoteAttribute> datas, String guid, boolean isFilterDeleted, boolean isSortByCreated) {
        Log.d("[DBUtil]queryNoteAttributes: " + guid);
        // The list is emptied first, so after the call it holds only the attributes of this note
        // and not a mix with earlier results.
        datas.clear();

        String[] projection = null;
        String selection = "note_guid=?";
        String[] selectionAgrs = { guid };
        String sortOrder = null;
        // Only the "updated" column is used for sorting; it is the same column read into each
        // attribute's created field below.
        if (isSortByCreated) {
            sortOrder = "updated asc";
        }

        ContentResolver cr = ctx.getContentResolver();
        Cursor cursor = cr.query(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES,
                projection, selection, selectionAgrs, sortOrder);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    int state = cursor.getInt(cursor
                            .getColumnIndex("state"));
                    // State 2 marks a deleted attribute. Inside a do-while, continue jumps to the
                    // moveToNext() test, so the loop goes on with the next row.
                    if (isFilterDeleted && state == 2) {
                        continue;
                    }
                    // Column and field names differ here: the "version" column fills owner and the
                    // "updated" column fills created.
                    NoteAttribute att = NoteAttribute.newNoteAttribute(
                            cursor.getInt(cursor
                                    .getColumnIndex("type")),
                            cursor.getString(cursor
                                    .getColumnIndex("filename")),
                            (byte) 0);
                    att.owner = cursor.getInt(cursor
                            .getColumnIndex("version"));
                    att.created = cursor.getLong(cursor
                            .getColumnIndex("updated"));
                    att.para = cursor.getString(cursor
                            .getColumnIndex("para"));
                    att.state = state;
                    datas.add(att);
                } while (cursor.moveToNext());
            }
            // The query can return null; datas then stays empty, since it was cleared above.
            cursor.close();
        }
    }
    
    /**
     * Returns the number of rows in the notes table, or 0 when the query yields no row or fails.
     */
    public static int getAllNoteCount(Context ctx) {
        ContentResolver contentResolver = ctx.getContentResolver();
        Cursor cursor = null;
        int countNums = 0;

        try {
            String SQL = "COUNT(*) AS note_count";

            // The projection is a raw SQL expression, so the result depends on the provider
            // placing it into its SELECT list as given.
            cursor = contentResolver.query(
                    NotesProvider.CONTENT_URI_NOTES, 
                    new String[] { SQL }, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                 // The count comes back as text and is parsed; for example, a table of 5 rows
                 // gives "5" and then 5. A parse or query failure is caught below and leaves 0.
                 countNums = Integer.valueOf(cursor.getString(0));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return countNums;
    }

    /**
     * Fills the attribute list of each NoteInfo from one query over every attribute row, ordered
     * by updated ascending, whatever the isSortByCreated flag says.
     */
    public static void queryNoteAttributesAll(Context ctx,
            ArrayList<NoteInfo> noteinfo, boolean isFilterDeleted, boolean isSortByCreated) {

        ArrayList<NoteAttribute> datas;
        String sortOrder = "updated asc";

        ContentResolver cr = ctx.getContentResolver();
        Cursor cursor = cr.query(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES,
                null, null, null, sortOrder);
        if (cursor != null) {
            // The whole cursor is scanned again for each note, so the work grows with the number
            // of notes times the number of attribute rows.
            for (int i = 0; i < noteinfo.size(); i++) {
                // Notes whose thumb type is 2 are skipped before clearAttributes, so they keep
                // whatever attributes they already had.
                if (noteinfo.get(i).getThumbType() == 2) {
                    continue;
                }
                noteinfo.get(i).clearAttributes();

                // A note with no guid is left with an emptied attribute list, because the clear on
                // the line above has already run.
                if (noteinfo.get(i).getGuid() == null) {
                    continue;
                }
                datas = noteinfo.get(i).getAttributes();
                datas.clear();
                // The cursor is rewound for each note, because the previous note's pass left it
                // after the last row.
                if (cursor.moveToFirst()) {
                    do {
                        String guid = cursor.getString(cursor
                                .getColumnIndex("note_guid"));
                        // Only rows belonging to the current note are kept; all other rows are
                        // passed over.
                        if (!guid.equals(noteinfo.get(i).getGuid())) {
                            continue;
                        }
                        int state = cursor.getInt(cursor
                                .getColumnIndex("state"));
                        if (isFilterDeleted && state == 2) {
                            continue;
                        }
                        NoteAttribute att = NoteAttribute.newNoteAttribute(
                                cursor.getInt(cursor
                                        .getColumnIndex("type")),
                                cursor.getString(cursor
                                        .getColumnIndex("filename")),
                                (byte) 0);
                        att.owner = cursor.getInt(cursor
                                .getColumnIndex("version"));
                        att.created = cursor.getLong(cursor
                                .getColumnIndex("updated"));
                        att.para = cursor.getString(cursor
                                .getColumnIndex("para"));
                        att.state = state;
                        // Rows are added through addAttribute onto the list that was just cleared,
                        // in ascending updated order.
                        noteinfo.get(i).addAttribute(att);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        }
    }

    // notes
    public static int deleteUsersNotes(Context ctx) {
        // Removes every note row with uid 1, then every attribute row with version 1. These are
        // the values updateNoteAfterUploadSuccessfully writes after an upload. Note folders on
        // disk are not touched here.
        Log.d("[DBUtil] deleteUsersNotes");

        ContentResolver cr = ctx.getContentResolver();

        String where = "uid=?";
        String[] selectionAgrs = { "1" };
        int ret = cr.delete(NotesProvider.CONTENT_URI_NOTES, where, selectionAgrs);
        // The attribute delete runs unless the note delete returned -1. The result is then the
        // attribute row count, not the note count.
        if (ret != -1) {
            ret = deleteUsersNoteAttributes(cr);
        }
        return ret;
    }

    /**
     * Only queues operations on the shared mOps list and does not apply them. The
     * caller has to run applyBatch on that list, or nothing is deleted. Attributes and alarm rows
     * are always queued for removal. The note row itself is removed only when isReal is true;
     * otherwise it is marked deleted=1 and state=2.
     */
    public static void deleteNoteMutiData(Context ctx, String guid,
            boolean isReal) {
        // Attribute rows refer to their note through note_guid, while alarm and note rows use
        // guid.
        String where1 = "note_guid=?";
        String where2 = "guid=?";
        String[] selectionAgrs = new String[] { guid };
        // Nothing is deleted when this call returns. The note's folder on disk is not removed
        // here, unlike in deleteNote.
        mOps.add(ContentProviderOperation
                .newDelete(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES)
                .withSelection(where1, selectionAgrs).build());
        mOps.add(ContentProviderOperation
                .newDelete(NotesProvider.CONTENT_URI_ALARM_TIME)
                .withSelection(where2, selectionAgrs).build());
        if (isReal) {
            mOps.add(ContentProviderOperation
                    .newDelete(NotesProvider.CONTENT_URI_NOTES)
                    .withSelection(where2, selectionAgrs).build());
        } else {
            ContentValues values = new ContentValues();
            values.put("deleted", 1);
            values.put("state", 2);
            mOps.add(ContentProviderOperation
                    .newUpdate(NotesProvider.CONTENT_URI_NOTES)
                    .withSelection(where2, selectionAgrs).withValues(values)
                    .build());
        }
    }

    /**
     * Both branches go through deleteNoteAttributes, which deletes the note folder and its
     * attribute rows. Then the note row is either removed, or flagged deleted=1 and state=2 so
     * that the deleted=0 queries below leave it out. The alarm row is left alone. The result is
     * the row count of the final delete or update.
     */
    public static int deleteNote(Context ctx, String guid, boolean isReal) {
        Log.d("[DBUtil] deleteNote:" + isReal);
        int ret = -1;
        ContentResolver cr;
        String where;
        String[] selectionAgrs;
        if (isReal) {
            cr = ctx.getContentResolver();
            deleteNoteAttributes(cr, guid);

            where = "guid=?";
            selectionAgrs = new String[] { guid };
            ret = cr.delete(NotesProvider.CONTENT_URI_NOTES, where, selectionAgrs);
        } else {
            cr = ctx.getContentResolver();
            deleteNoteAttributes(cr, guid);
            ContentValues values = new ContentValues();
            values.put("deleted", 1);
            values.put("state", 2);

            where = "guid=?";
            selectionAgrs = new String[] { guid };
            ret = cr.update(NotesProvider.CONTENT_URI_NOTES, values, where,
                    selectionAgrs);
        }
        return ret;
    }

    /**
     * Removes only the notes row. Attribute rows, the note folder and any alarm row for this guid
     * remain.
     */
    public static int deleteNoteIgnorAttribute(Context ctx, String guid) {
        Log.d("[DBUtil] deleteNoteIgnorAttribute:" + guid);
        ContentResolver cr = ctx.getContentResolver();
        String where = "guid=?";
        String[] selectionAgrs = new String[] { guid };
        return cr.delete(NotesProvider.CONTENT_URI_NOTES, where, selectionAgrs);
    }

    /**
     * The note folder is deleted before the attribute rows, so the files are gone even if the row
     * delete removes nothing. The result is the number of attribute rows deleted.
     */
    private static int deleteNoteAttributes(ContentResolver cr, String guid) {
        String where = "note_guid=?";
        String[] selectionAgrs = new String[] { guid };

        // delete note folder
        FileUtil.deleteDirectory(G.getNoteFolderPath(guid));
        return cr.delete(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES, where,
                selectionAgrs);
    }

    /**
     * Matches version 1 across all notes, not just one note's attributes.
     */
    private static int deleteUsersNoteAttributes(ContentResolver cr) {
        Log.d("[DBUtil] deleteUsersNoteAttributes");
        String where = "version=?";
        String[] selectionAgrs = new String[] { "1" };
        return cr.delete(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES, where,
                selectionAgrs);
    }

    /**
     * The filename column holds the attribute guid for non-text attributes, so this removes each
     * row with that value, whichever note it belongs to.
     */
    public static int deleteNoteAttribute(Context ctx, String attrGuid) {
        Log.d("[DBUtil] deleteNoteAttribute:" + attrGuid);
        String where = "filename=?";
        String[] selectionAgrs = new String[] { attrGuid };

        ContentResolver cr = ctx.getContentResolver();
        return cr.delete(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES, where,
                selectionAgrs);
    }

    /**
     * Always inserts a new note row before saving its attributes.
     */
    public static void insertNote(Context ctx, NoteInfo noteInfo) {
        ContentResolver cr = ctx.getContentResolver();
        insertNote(cr, noteInfo, true);
    }

    /**
     * When insert is false, the notes row is not written and only the attribute ops are applied.
     */
    public static void insertNote(ContentResolver cr, NoteInfo noteInfo,
            boolean insert) {

        if (insert) {
            Log.d("[DBUtil] saveNote");
            ContentValues values = new ContentValues();
            values.put("guid", noteInfo.getGuid());
            values.put("updated", noteInfo.getUpdated());
            values.put("created", noteInfo.getCreated());

            values.put("version", noteInfo.getVersion());
            values.put("sort", noteInfo.getSort());
            values.put("created_console", noteInfo.getCreateConsole());
            // The owner value goes into the uid column, which deleteUsersNotes later matches
            // against 1.
            values.put("uid", noteInfo.getOwner());

            // The para column stores the background resource, which the query methods read back
            // with getInt.
            values.put("para", noteInfo.getBackgroudRes());

            // An empty content returns before any write: neither the note row nor any attribute is
            // saved.
            if (TextUtils.isEmpty(noteInfo.getContent())) {
                Log.d("[DBUtil] noteInfo.thumbAttrGuid is empty");
                return;
            }

            values.put("thumb_filename", noteInfo.getContent());
            values.put("thumb_type", Integer.valueOf(noteInfo.getThumbType()));
            values.put("state", noteInfo.getState());
            // The list shows the description as the row's title.
            values.put("description", noteInfo.getDescription(null));

            // If the insert throws, the method returns before saveNoteAttributes, so no attribute
            // rows are written for a note whose row failed.
            try {
                cr.insert(NotesProvider.CONTENT_URI_NOTES, values);
            } catch (SQLiteException e) {
                Log.d("[DBUtil] saveNote SQLiteException insert!!!!!!!!!!!!");
                return;
            } catch (Exception e) {
                Log.d("[DBUtil] saveNote Exception insert!!!!!!!!!!!!");
                return;
            }
        }

        saveNoteAttributes(cr, noteInfo);
    }

    /**
     * Updates the notes row matched by guid, then applies the attribute ops. The created,
     * created_console and uid columns are not changed.
     */
    public static void updateNote(Context ctx, NoteInfo noteInfo)
            throws NullPointerException {
        Log.d("[DBUtil] updateNote");
        ContentResolver cr = ctx.getContentResolver();
        ContentValues values = new ContentValues();

        values.put("updated", noteInfo.getUpdated());

        // An empty content leaves the stored thumb_filename as it was instead of clearing it.
        if (!TextUtils.isEmpty(noteInfo.getContent())) {
            values.put("thumb_filename", noteInfo.getContent());
        }

        values.put("para", noteInfo.getBackgroudRes());

        values.put("thumb_type", Integer.valueOf(noteInfo.getThumbType()));

        values.put("version", noteInfo.getVersion());

        values.put("state", noteInfo.getState());
        // Any state other than 2 resets deleted to 0, which brings a soft-deleted note back into
        // the deleted=0 queries. State 2 leaves the deleted flag unchanged.
        if (noteInfo.getState() != 2) {
            values.put("deleted", 0);
        }
        values.put("sort", noteInfo.getSort());

        String where = "guid=?";
        String[] selectionAgrs = new String[] { noteInfo.getGuid() };
        int ret = cr.update(NotesProvider.CONTENT_URI_NOTES, values, where,
                selectionAgrs);
        // Only -1 is logged. A result of 0, meaning no row matched, still goes on to save the
        // attributes.
        if (ret == -1) {
            Log.d("[DBUtil]updateNote fail and insert!!!!!!!");
        } else {
            saveNoteAttributes(cr, noteInfo);
        }
    }

    /**
     * Turns each attribute's getOp() value into one batch: 1 inserts a row, 2 updates it, 3
     * deletes it, and any other value writes nothing. While doing so it gathers the text attribute
     * (type 2) and the guids of other attributes, then adds a search-word insert or update built
     * from that text.
     */
    private static void saveNoteAttributes(ContentResolver cr, NoteInfo noteInfo) {
        Log.d("[DBUtil] saveNoteAttributes");
        ContentValues values;
        boolean isUpdate = false;
        boolean isWordDeleted = false;
        ArrayList<NoteAttribute> datas = noteInfo.getAttributes();
        if (datas != null) {
            // If several text attributes appear, the last one handled sets the text, state and
            // time used for the search-word row.
            String content_text = "";
            long updatetime = 0;
            int state = 0;
            ArrayList<String> redundancy_text = new ArrayList<String>();
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            NoteAttribute attr;
            int size = datas.size();
            for (int i = 0; i < size; i++) {
                attr = datas.get(i);
                switch (attr.getOp()) {
                case 1:
                    values = new ContentValues();
                    values.put("note_guid", noteInfo.getGuid());
                    values.put("type", attr.type);
                    values.put("filename", attr.attrGuid);

                    values.put("version", attr.owner);
                    values.put("state", attr.state);
                    values.put("updated", attr.created);
                    // When para is null the column is left out, so the inserted row takes the
                    // table default.
                    if (attr.para != null) {
                        values.put("para", attr.para);
                    }
                    // For a text attribute, getValue() supplies the words for the search-word row.
                    // Any other attribute only records its guid for the marker clean-up below.
                    if (attr.type == 2) {
                        content_text = attr.getValue();
                        state = attr.state;
                        updatetime = attr.created;
                    } else {
                        redundancy_text.add(attr.attrGuid);
                    }
                    ops.add(ContentProviderOperation
                            .newInsert(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES)
                            .withValues(values).build());
                    break;
                case 2:
                    values = new ContentValues();
                    values.put("state", attr.state);
                    values.put("type", attr.type);
                    String selection = "";
                    String[] selectionArgs = null;
                    if (attr.type == 2) { // text is stored in the filename column
                        // If this batch contains a text update and no attribute delete, the
                        // search-word row is assumed to exist already and is updated. Otherwise a
                        // new search-word row is inserted.
                        isUpdate = true;
                        String value = attr.getValue();
                        content_text = attr.getValue();
                        state = attr.state;
                        updatetime = attr.created;
                        values.put("filename", value);
                        // A text row is matched by note_guid and type, because its filename column
                        // holds the text itself and changes with each edit.
                        selection = "note_guid=? and type=?";
                        selectionArgs = new String[] { noteInfo.getGuid(), "2" };
                    } else {
                        redundancy_text.add(attr.attrGuid);
                        selection = "filename=?";
                        selectionArgs = new String[] { attr.attrGuid };
                    }

                    ops.add(ContentProviderOperation
                            .newUpdate(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES)
                            .withSelection(selection, selectionArgs)
                            .withValues(values).build());
                    break;
                case 3:
                    // A text attribute is matched by note_guid plus type, as in the update above.
                    String deleteSelection = "filename=?";
                    String[] deleteArgs = new String[] { attr.attrGuid };
                    if (attr.type == 2) {
                        deleteSelection = "note_guid=? and type=?";
                        deleteArgs = new String[] { noteInfo.getGuid(), "2" };
                    }
                    ops.add(ContentProviderOperation
                            .newDelete(
                                    NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES)
                            .withSelection(deleteSelection, deleteArgs).build());
                    // Any delete, text or not, also removes the note's search-word row.
                    // isWordDeleted then makes the search-word step below insert a new row rather
                    // than update.
                    ops.add(ContentProviderOperation
                            .newDelete(NotesProvider.CONTENT_URI_NOTES_SEARCHWORD)
                            .withSelection("note_guid=?",
                                    new String[] { noteInfo.getGuid() }).build());
                    isWordDeleted = true;
                    // The guid is recorded even for a deleted text attribute, so its marker is
                    // stripped from the search text as well.
                    redundancy_text.add(attr.attrGuid);
                    break;
                default:
                    // Attributes with no pending op still record their guid, so their markers are
                    // stripped too.
                    redundancy_text.add(attr.attrGuid);
                    break;

                }

            }
            // The search-word row is written only when a text attribute with a non-empty value was
            // inserted or updated in this batch.
            if (!TextUtils.isEmpty(content_text)) {
                // Each recorded guid's "__END_OF_PART__<guid>__END_OF_PART__" marker becomes a
                // newline. For example, "hi__END_OF_PART__abc__END_OF_PART__" with abc recorded
                // becomes "hi\n". Markers for guids not in this batch stay in the text.
                for (String rt : redundancy_text) {
                    content_text = content_text.replace(
                            "__END_OF_PART__" + rt
                                    + "__END_OF_PART__", "\n");
                }
                // Text that held only a marker, such as "__END_OF_PART__abc__END_OF_PART__", ends
                // as "\n" and is replaced by the picture string from the application resources.
                if (TextUtils.isEmpty(content_text)
                        || ("\n".equalsIgnoreCase(content_text))) {
                    content_text = MyApplication.sAppContext.getResources()
                            .getString(R.string.picture);
                }
                ContentValues wordvalues = new ContentValues();
                wordvalues.put("content", content_text);
                wordvalues.put("state", state);
                wordvalues.put("updated", updatetime);
                // An update is used only after a text op 2 with no delete in the batch. Otherwise
                // a fresh row carrying note_guid is inserted.
                if (isUpdate && !isWordDeleted) {
                    ops.add(ContentProviderOperation
                            .newUpdate(NotesProvider.CONTENT_URI_NOTES_SEARCHWORD)
                            .withSelection("note_guid=?",
                                    new String[] { noteInfo.getGuid() })
                            .withValues(wordvalues).build());
                } else {
                    wordvalues.put("note_guid", noteInfo.getGuid());
                    ops.add(ContentProviderOperation
                            .newInsert(NotesProvider.CONTENT_URI_NOTES_SEARCHWORD)
                            .withValues(wordvalues).build());
                }
            }
            if (ops.size() > 0) {
                try {
                    // If the batch throws, the error is logged and the method returns without
                    // passing it on to the caller.
                    cr.applyBatch("com.nearme.note", ops);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.d("[DBUtil] saveNoteAttributes exception");
                    return;
                } catch (OperationApplicationException e) {
                    e.printStackTrace();
                    Log.d("[DBUtil] saveNoteAttributes exception");
                    return;
                }
            }
        }
    }

    /**
     * Appends to allNoteInfo without clearing it, newest update first. With isFilterDeleted,
     * soft-deleted notes are left out. Rows without a thumb_filename are dropped while parsing.
     */
    public static void queryAllNoteInfo(Context ctx,
            ArrayList<NoteInfo> allNoteInfo, boolean isFilterDeleted) {
        Log.d("[DBUtil]queryAllNoteInfo: ");
        String[] projection = null;
        String selection = null;
        String[] selectionAgrs = null;
        if (isFilterDeleted) {
            selection = "deleted=?";
            selectionAgrs = new String[] { "0" };
        }

        String sortOrder = "updated desc";

        ContentResolver cr = ctx.getContentResolver();
        Cursor cursor = cr.query(NotesProvider.CONTENT_URI_NOTES, projection,
                selection, selectionAgrs, sortOrder);

        parseCursorForAllNoteInfo(cursor, allNoteInfo);
    }

    /**
     * Same as queryAllNoteInfo, but ordered by creation time, newest first.
     */
    public static void queryAllNoteInfoByCreated(Context ctx,
            ArrayList<NoteInfo> allNoteInfo, boolean isFilterDeleted) {
        Log.d("[DBUtil]queryAllNoteInfo: ");
        String[] projection = null;
        String selection = null;
        String[] selectionAgrs = null;
        if (isFilterDeleted) {
            selection = "deleted=?";
            selectionAgrs = new String[] { "0" };
        }

        String sortOrder = "created desc";

        ContentResolver cr = ctx.getContentResolver();
        Cursor cursor = cr.query(NotesProvider.CONTENT_URI_NOTES, projection,
                selection, selectionAgrs, sortOrder);

        parseCursorForAllNoteInfo(cursor, allNoteInfo);
    }

    public static void queryAllBaseInfo(Context ctx,
            ArrayList<BaseNoteInfo> allNoteInfo) {
        Log.d("[DBUtil]queryAllBaseInfo: ");
        // Columns are read by position below, so the order guid, version, state must match the
        // indexes 0, 1 and 2.
        String[] projection = { "guid", "version", "state" };
        String selection = null;
        String[] selectionAgrs = null;
        String sortOrder = null;

        ContentResolver cr = ctx.getContentResolver();
        // There is no filter, so soft-deleted notes are included. Results are appended to the
        // caller's list.
        Cursor cursor = cr.query(NotesProvider.CONTENT_URI_NOTES, projection,
                selection, selectionAgrs, sortOrder);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    BaseNoteInfo info = new BaseNoteInfo();
                    info.guid = cursor.getString(0);
                    info.version = cursor.getInt(1);
                    info.state = cursor.getInt(2);
                    allNoteInfo.add(info);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * The map works as a set of note guids: every value is true, and a repeated guid keeps a
     * single key.
     */
    public static void queryAllNoteGuid(Context ctx,
            HashMap<String, Boolean> allNoteGuid) {
        Log.d("[DBUtil]queryAllNoteGuid: ");
        String[] projection = { "guid" };
        String selection = null;
        String[] selectionAgrs = null;
        String sortOrder = null;

        ContentResolver cr = ctx.getContentResolver();
        Cursor cursor = cr.query(NotesProvider.CONTENT_URI_NOTES, projection,
                selection, selectionAgrs, sortOrder);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    allNoteGuid.put(cursor.getString(0), true);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Looks only at the first text attribute row of the note. The result is true when that row's
     * text contains key, with case counting, and false when there is no row or the text is null.
     */
    public static boolean findFromTextAttribute(Context ctx, String guid,
            String key) {
        String[] projection = { "filename" };
        String selection = "type=? and note_guid=?";
        String[] selectionAgrs = new String[] { "2", guid };
        ContentResolver cr = ctx.getContentResolver();
        Cursor cursor = cr.query(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES,
                projection, selection, selectionAgrs, null);
        boolean ret = false;
        if (cursor != null) {
            Log.d("[DBUtil]findFromTextAttribute: " + cursor.getCount());
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    String cont = cursor.getString(0);
                    if (cont != null) {
                        ret = cont.contains(key);
                    }
                }
            }
            cursor.close();
        }
        return ret;
    }

    /**
     * Reads the orientation column of the MediaStore image whose DATA path equals path. It returns
     * 0 when no image matches or the query gives no cursor.
     */
    public static int queryImageOrientation(Context ctx, String path) {
        Log.d("[DBUtil]queryImageOrientation: " + path);
        String[] projection = { MediaStore.Images.Media.ORIENTATION };
        String selection = MediaStore.Images.Media.DATA + "=?";
        String[] selectionAgrs = new String[] { path };
        ContentResolver cr = ctx.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionAgrs, null);
        int ori = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ori = cursor.getInt(0);
            }
            cursor.close();
        }
        return ori;
    }

    /**
     * Returns the first notes row with this guid, or null when none is found or the query gives no
     * cursor. Attributes are not loaded.
     */
    public static NoteInfo queryNoteInfo(Context ctx, String guid) {
        Log.d("[DBUtil]queryNoteInfo: " + guid);
        String[] projection = null;
        String selection = "guid=?";
        String[] selectionAgrs = new String[] { guid };
        String sortOrder = null;

        ContentResolver cr = ctx.getContentResolver();
        Cursor cursor = cr.query(NotesProvider.CONTENT_URI_NOTES, projection,
                selection, selectionAgrs, sortOrder);
        NoteInfo info = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                info = new NoteInfo();
                info.setGuid(cursor.getString(cursor
                        .getColumnIndex("guid")));
                info.setVersion(cursor.getInt(cursor
                        .getColumnIndex("version")));
                info.setUpdated(cursor.getLong(cursor
                        .getColumnIndex("updated")));
                info.setCreated(cursor.getLong(cursor
                        .getColumnIndex("created")));
                info.setState(cursor.getInt(cursor
                        .getColumnIndex("state")));
                info.setSort(cursor.getInt(cursor
                        .getColumnIndex("sort")));
                info.setCreateConsole(cursor.getInt(cursor
                        .getColumnIndex("created_console")));
                info.setThumbType((byte) cursor.getInt(cursor
                        .getColumnIndex("thumb_type")));
                info.setContent(cursor.getString(cursor
                        .getColumnIndex("thumb_filename")));
                info.setBackgroundRes(cursor.getInt(cursor
                        .getColumnIndex("para")));
            }
            cursor.close();
        }
        return info;
    }

    /**
     * Copies the row at position into info, ordered by update time, newest first, and returns the
     * row count.
     */
    public static int queryNoteInfo(Context ctx, int position, NoteInfo info,
            boolean isFilterDeleted) {
        Log.d("[DBUtil]queryNoteInfo: " + position);
        String[] projection = null;
        String selection = null;
        String[] selectionAgrs = null;
        String sortOrder = "updated desc";
        if (isFilterDeleted) {
            selection = "deleted=?";
            selectionAgrs = new String[] { "0" };
        }
        ContentResolver cr = ctx.getContentResolver();
        Cursor cursor = cr.query(NotesProvider.CONTENT_URI_NOTES, projection,
                selection, selectionAgrs, sortOrder);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            // A position past the end is clamped to the last row; for example, 5 rows and position
            // 7 read row 4. With 0 rows the position becomes -1, moveToPosition fails and info is
            // left unchanged. A negative position also fails there.
            if (position >= count) {
                position = count - 1;
            }
            if (cursor.moveToPosition(position)) {
                info.setGuid(cursor.getString(cursor
                        .getColumnIndex("guid")));
                info.setVersion(cursor.getInt(cursor
                        .getColumnIndex("version")));
                info.setUpdated(cursor.getLong(cursor
                        .getColumnIndex("updated")));
                info.setCreated(cursor.getLong(cursor
                        .getColumnIndex("created")));
                info.setState(cursor.getInt(cursor
                        .getColumnIndex("state")));
                info.setSort(cursor.getInt(cursor
                        .getColumnIndex("sort")));
                info.setCreateConsole(cursor.getInt(cursor
                        .getColumnIndex("created_console")));
                info.setThumbType((byte) cursor.getInt(cursor
                        .getColumnIndex("thumb_type")));
                info.setContent(cursor.getString(cursor
                        .getColumnIndex("thumb_filename")));

                info.setBackgroundRes(cursor.getInt(cursor
                        .getColumnIndex("para")));
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Appends the notes with state 0, newest first. A null list skips the query entirely.
     */
    public static void queryAllNoteInfoOfLoacalNewNote(Context ctx,
            ArrayList<NoteInfo> allNoteInfo) {
        Log.d("[DBUtil]queryAllNoteInfoOfLoacalNewNote: ");
        if (allNoteInfo != null) {
            String selection = "state=?";
            String[] selectionAgrs = new String[] { "0" };
            String sortOrder = "updated desc";
            ContentResolver cr = ctx.getContentResolver();
            Cursor cursor = cr.query(NotesProvider.CONTENT_URI_NOTES, null,
                    selection, selectionAgrs, sortOrder);
            parseCursorForAllNoteInfo(cursor, allNoteInfo);
        }
    }

    /**
     * Shared row mapper for the list queries. It closes the cursor itself, so callers must not use
     * the cursor afterwards.
     */
    private static void parseCursorForAllNoteInfo(Cursor cursor,
            ArrayList<NoteInfo> allNoteInfo) {
        NoteInfo info;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    info = new NoteInfo();
                    info.setGuid(cursor.getString(cursor
                            .getColumnIndex("guid")));
                    info.setVersion(cursor.getInt(cursor
                            .getColumnIndex("version")));
                    info.setUpdated(cursor.getLong(cursor
                            .getColumnIndex("updated")));
                    info.setCreated(cursor.getLong(cursor
                            .getColumnIndex("created")));
                    info.setState(cursor.getInt(cursor
                            .getColumnIndex("state")));
                    info.setSort(cursor.getInt(cursor
                            .getColumnIndex("sort")));
                    info.setCreateConsole(cursor.getInt(cursor
                            .getColumnIndex("created_console")));
                    info.setThumbType((byte) cursor.getInt(cursor
                            .getColumnIndex("thumb_type")));
                    info.setContent(cursor.getString(cursor
                            .getColumnIndex("thumb_filename")));

                    info.setBackgroundRes(cursor.getInt(cursor
                            .getColumnIndex("para")));
                    // Rows whose thumb_filename is null are only logged and never reach the
                    // caller's list.
                    if (null == info.getContent()) {
                        // notes without a thumb attribute are skipped
                        Log.d("[DBUtil]parseCursorForAllNoteInfo null == info.thumbAttrGuid info.guid="
                                + info.getGuid());
                    } else {
                        allNoteInfo.add(info);

                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Moves every attribute row from the old note guid to the new one. The row count is only
     * logged.
     */
    public static void updateAttribute(Context ctx, String oldNoteGuid,
            String newNoteGuid) {
        String where = "note_guid=?";
        String[] selectionAgrs = new String[] { oldNoteGuid };
        ContentValues values = new ContentValues();
        values.put("note_guid", newNoteGuid);

        ContentResolver cr = ctx.getContentResolver();
        int ret = cr.update(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES, values,
                where, selectionAgrs);
        Log.d("[DBUtil]updateAttribute: " + ret);
    }

    public static void updateNoteState(Context ctx, String guid, int state) {
        Log.d("[DBUtil] updateNoteState:" + guid);
        ContentResolver cr = ctx.getContentResolver();
        ContentValues values = new ContentValues();
        // The state is written in its text form, so 3 is stored from "3".
        values.put("state", state + "");
        String where = "guid=?";
        String[] selectionAgrs = new String[] { guid };
        int ret = cr.update(NotesProvider.CONTENT_URI_NOTES, values, where,
                selectionAgrs);
        if (ret == -1) {
            Log.d("[DBUtil]updateNote fail !!!!!!!");
        }
    }

    /**
     * Queues three operations in a fixed order: mark the note as uploaded (state 3, uid 1), delete
     * its attributes marked deleted, then set state 3 and version 1 on the rest. The delete must
     * come before the final update, or the deleted rows would become state 3 and be kept.
     */
    public static void updateNoteAfterUploadSuccessfully(Context ctx,
            String guid) {
        Log.d("[DBUtil]updateNoteAfterUploadSuccessfully: " + guid);
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ContentValues values = new ContentValues();
        values.put("state", 3);
        values.put("uid", 1);
        ops.add(ContentProviderOperation
                .newUpdate(NotesProvider.CONTENT_URI_NOTES)
                .withSelection("guid=?", new String[] { guid })
                .withValues(values).build());

        // attributes marked as deleted are removed once the upload succeeded
        ops.add(ContentProviderOperation
                .newDelete(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES)
                .withSelection(
                        "note_guid=? and state=?",
                        new String[] { guid, "2" }).build());

        ContentValues values1 = new ContentValues();
        values1.put("state", 3);
        values1.put("version", 1);
        ops.add(ContentProviderOperation
                .newUpdate(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES)
                .withSelection("note_guid=?",
                        new String[] { guid }).withValues(values1).build());

        if (ops.size() > 0) {
            ContentResolver cr = ctx.getContentResolver();
            try {
                cr.applyBatch("com.nearme.note", ops);
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.d("[DBUtil] updateNoteAfterUploadSuccessfully exception");
                return;
            } catch (OperationApplicationException e) {
                e.printStackTrace();
                Log.d("[DBUtil] updateNoteAfterUploadSuccessfully exception");
                return;
            }
        }
    }

    /**
     * Compares this note's local attributes, deleted ones included, with the attribute list of
     * infoOnline. Each local attribute whose attrGuid is missing from that list is deleted by
     * filename in its own provider call. Files on disk are not removed.
     */
    public static void deleteNoteAttributesForSync(Context ctx,
            NoteInfo infoOnline) {
        ArrayList<NoteAttribute> oldAttrs = new ArrayList<NoteAttribute>();
        queryNoteAttributes(ctx, oldAttrs, infoOnline.getGuid(), false, false);
        if (oldAttrs != null && oldAttrs.size() > 0) {
            boolean isFind;
            int asize = oldAttrs.size();
            int jsize;
            NoteAttribute attr;
            for (int ai = 0; ai < asize; ai++) {
                attr = oldAttrs.get(ai);
                jsize = infoOnline.getAttributes().size();
                isFind = false;
                // A linear search per local attribute, so the cost is local count times online
                // count.
                for (int aj = 0; aj < jsize; aj++) {
                    if (attr.attrGuid.equals(infoOnline.getAttributes().get(aj).attrGuid)) {
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {
                    deleteNoteAttribute(ctx, attr.attrGuid);
                }
            }
        }
    }

    /**
     * Checks whether any attribute row of any note has this filename.
     */
    public static boolean isExistNoteAttribute(Context ctx, String attrGuid) {

        String[] projection = null;
        String selection = "filename=?";
        String[] selectionAgrs = new String[] { attrGuid };
        ContentResolver cr = ctx.getContentResolver();
        Cursor cursor = cr.query(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES,
                projection, selection, selectionAgrs, null);
        boolean bExist = false;
        if (cursor != null) {
            bExist = cursor.getCount() > 0;
            cursor.close();
        }
        return bExist;
    }

    /**
     * Returns false when the query throws or gives no cursor. Otherwise the result is whether any
     * row has this guid, soft-deleted notes included.
     */
    public static boolean isExistNote(Context ctx, String guid) {

        String selection = "guid=?";
        String[] projection = new String[] { "guid", "state" };
        String[] selectionAgrs = new String[] { guid };
        ContentResolver cr = ctx.getContentResolver();
        Cursor cursor = null;
        boolean bExist = false;
        try {
            cursor = cr.query(NotesProvider.CONTENT_URI_NOTES, null, selection,
                    selectionAgrs, null);
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (cursor != null) {
            bExist = cursor.getCount() > 0;
            cursor.close();
        }

        return bExist;
    }

    /**
     * Synchronized on the DBUtil class, so two calls never run at the same time. In the first
     * pass, each note whose state is neither 2 nor 0 is loaded and passed to NoteInfo.renameGuid
     * with false. In the second pass, notes with state 2 lose their folders and attribute rows,
     * and then their notes rows.
     */
    public synchronized static void updateAllNoteToNewState(Context ctx) {
        Log.d("[DBUtil] updateAllNoteToNewState start:"
                + System.currentTimeMillis());
        ContentResolver cr = ctx.getContentResolver();
        String selection = "state!=? and state!=?";
        String[] selectionAgrs = new String[] { "2", "0" };
        Cursor cursor = cr.query(NotesProvider.CONTENT_URI_NOTES, null, selection,
                selectionAgrs, null);
        NoteInfo info;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    info = new NoteInfo();
                    info.setGuid(cursor.getString(cursor
                            .getColumnIndex("guid")));
                    info.setVersion(cursor.getInt(cursor
                            .getColumnIndex("version")));
                    info.setUpdated(cursor.getLong(cursor
                            .getColumnIndex("updated")));
                    info.setCreated(cursor.getLong(cursor
                            .getColumnIndex("created")));
                    info.setState(cursor.getInt(cursor
                            .getColumnIndex("state")));
                    info.setSort(cursor.getInt(cursor
                            .getColumnIndex("sort")));
                    info.setCreateConsole(cursor
                            .getInt(cursor
                                    .getColumnIndex("created_console")));
                    info.setThumbType((byte) cursor.getInt(cursor
                            .getColumnIndex("thumb_type")));
                    info.setContent(cursor
                            .getString(cursor
                                    .getColumnIndex("thumb_filename")));
                    info.setBackgroundRes(cursor.getInt(cursor
                            .getColumnIndex("para")));

                    // The info object is built fresh for each row and given to renameGuid; nothing
                    // else here uses it.
                    NoteInfo.renameGuid(ctx, info, false);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        selection = "state=?";
        String[] deleteSelectionAgrs = new String[] { "2" };
        String[] projection = new String[] { "guid" };
        cursor = cr.query(NotesProvider.CONTENT_URI_NOTES, projection, selection,
                deleteSelectionAgrs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Folders and attribute rows are removed for each deleted note before the
                    // notes rows go, while the guids can still be read from the cursor.
                    deleteNoteAttributes(cr, cursor.getString(0));
                } while (cursor.moveToNext());
            }
            // A single delete with the same state=2 selection removes all the notes rows at once.
            // Their alarm rows stay.
            cr.delete(NotesProvider.CONTENT_URI_NOTES, selection,
                    deleteSelectionAgrs);
            cursor.close();
        }
        Log.d("[DBUtil] updateAllNoteToNewState end:"
                + System.currentTimeMillis());
    }

    /**
     * The time is compared as a text argument against alarm_time. The result is null when the
     * query gives no cursor, and empty when no alarm matches.
     */
    public static ArrayList<String> queryAlarmNoteGuid(Context ctx, String time) {
        String[] projection = null;
        String selection = "alarm_time=?";
        String[] selectionAgrs = new String[] { time };
        String sortOrder = null;

        ContentResolver cr = ctx.getContentResolver();
        ArrayList<String> guidlist = null;
        Cursor cursor = cr.query(NotesProvider.CONTENT_URI_ALARM_TIME, projection,
                selection, selectionAgrs, sortOrder);
        if (cursor != null) {
            guidlist = new ArrayList<String>();
            if (cursor.moveToFirst()) {
                do {
                    String guid = cursor.getString(cursor
                            .getColumnIndex("guid"));
                    guidlist.add(guid);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return guidlist;
    }

    /**
     * Returns the first alarm_time stored for the note as text, or null when there is none.
     */
    public static String queryAlarmByGuid(Context ctx, String guid) {
        String alarmTime = null;
        String[] projection = null;
        String selection = "guid=?";
        String[] selectionAgrs = new String[] { guid };
        String sortOrder = null;

        ContentResolver cr = ctx.getContentResolver();
        Cursor cursor = cr.query(NotesProvider.CONTENT_URI_ALARM_TIME, projection,
                selection, selectionAgrs, sortOrder);
        if (cursor.moveToFirst()) {
            alarmTime = cursor.getString(cursor
                    .getColumnIndex("alarm_time"));
            cursor.close();
        } else {
            cursor.close();
        }
        return alarmTime;
    }

    /**
     * Returns false when the query throws or gives no cursor.
     */
    public static boolean isAlarmNoteExist(Context ctx, String guid) {
        String selection = "guid=?";
        String[] selectionAgrs = new String[] { guid };
        ContentResolver cr = ctx.getContentResolver();
        Cursor cursor = null;
        boolean bExist = false;
        try {
            cursor = cr.query(NotesProvider.CONTENT_URI_ALARM_TIME, null,
                    selection, selectionAgrs, null);
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (cursor != null) {
            bExist = cursor.getCount() > 0;
            cursor.close();
        }

        return bExist;
    }

    /** Stores the note's alarm; a note has at most one, so an earlier one is replaced. */
    public static void insertAlarmTime(Context ctx, AlarmEntity entity) {
        ContentResolver cr = ctx.getContentResolver();
        // Deleting first keeps one alarm row per guid, even when the note already had one.
        cr.delete(NotesProvider.CONTENT_URI_ALARM_TIME, "guid=?", new String[] { entity.getGuid() });
        ContentValues values = new ContentValues();
        values.put("guid", entity.getGuid());
        values.put("alarm_time", entity.getTime());
        cr.insert(NotesProvider.CONTENT_URI_ALARM_TIME, values);
    }

    /**
     * Returns the number of alarm rows removed, 0 when the note had none.
     */
    public static int delAlarmTime(Context ctx, String guid) {
        return ctx.getContentResolver().delete(NotesProvider.CONTENT_URI_ALARM_TIME, "guid=?",
                new String[] { guid });
    }

    /** Every stored alarm; null when the query gives no cursor. */
    public static ArrayList<AlarmEntity> queryAllAlarmNoteGuid(Context ctx) {
        Cursor cursor = ctx.getContentResolver().query(NotesProvider.CONTENT_URI_ALARM_TIME, null, null,
                null, null);
        if (cursor == null) {
            return null;
        }
        ArrayList<AlarmEntity> list = new ArrayList<AlarmEntity>();
        try {
            // A fresh cursor sits before the first row, so moveToNext visits every row. An empty
            // table gives an empty list, and the finally block closes the cursor even if a read
            // throws.
            while (cursor.moveToNext()) {
                AlarmEntity entity = new AlarmEntity();
                entity.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
                entity.setTime(cursor.getLong(cursor.getColumnIndex("alarm_time")));
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
