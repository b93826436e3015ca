/*
 * Reads notes and their attributes from the notes content provider and copies each row into
 * NoteInfo or NoteAttribute objects. Callers reach it through getInstance. The query methods open
 * a cursor on CONTENT_URI_NOTES or CONTENT_URI_NOTES_ATTRIBUTES, walk its rows and close it when
 * done. Note rows are mapped in one of three ways: by updateNoteInfo, by the same mapping written
 * out in queryNoteInfoByGlobleId, or by parseCursorForAllNoteInfo, which also reads topped,
 * adjusts the state and drops rows without a thumb file name. Attribute rows, keyed by note_guid,
 * are either loaded into a NoteInfo or collected into a plain list. Failures inside the try blocks
 * are caught, leaving the result empty, null or partly filled rather than throwing.
 */
package com.nearme.note.db.entity;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NotesProvider;
import com.nearme.note.util.Log;

import java.util.ArrayList;

public final class NoteInfoQuery {
    /**
     * The constructor is package-private, so code outside this package gets the shared object from
     * getInstance.
     */
    NoteInfoQuery() {
    }

    public static NoteInfoQuery getInstance() {
        return NoteInfoQueryHolder.noteInfoQuery;
    }

    /**
     * Loads the attribute rows of noteInfo's own guid into it. noteInfo must be non-null, because
     * getGuid is called here before the private overload checks for null.
     */
    public void queryNoteAttributes(Context context, NoteInfo noteInfo,
            boolean isOrderByAsc, boolean ignoreDeleted) {
        queryNoteAttributes(context, noteInfo.getGuid(), noteInfo, isOrderByAsc, ignoreDeleted);
    }

    /**
     * Rebuilds info's attributes from the rows whose note_guid equals guid. With isOrderByAsc the
     * rows come oldest update first; otherwise they come in the provider's default order. With
     * ignoreDeleted, rows whose state is STATE_DELETED are skipped.
     */
    private void queryNoteAttributes(Context context, String guid, NoteInfo info,
            boolean isOrderByAsc, boolean ignoreDeleted) {
        if (info != null) {
            Cursor cursor = null;
            Log.d("[DBUtil]queryNoteAttributes: " + guid);
            String[] selectionArgs = {
                guid
            };

            String sortOrder = null;
            if (isOrderByAsc) {
                sortOrder = "updated asc";
            }
            // Clearing before the query means a failed or empty query leaves info with no
            // attributes rather than stale ones. A query that fails midway leaves only the rows
            // read so far.
            info.clearAttributes();
            try {
                cursor = context.getContentResolver().query(
                        NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES, null,
                        "note_guid=?", selectionArgs, sortOrder);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // Column indices are looked up once before the loop and reused for every
                        // row; state is the one column still looked up per row.
                        int typeIndex = cursor.getColumnIndex("type");
                        int filenameIndex = cursor.getColumnIndex("filename");
                        int versionIndex = cursor
                                .getColumnIndex("version");
                        int updatedIndex = cursor
                                .getColumnIndex("updated");
                        int paraIndex = cursor.getColumnIndex("para");
                        int attachmentSyncUrlIndex = cursor
                                .getColumnIndex("attachment_sync_url");
                        int attachmentMd5Index = cursor
                                .getColumnIndex("attachment_md5");
                        int widthIndex = cursor.getColumnIndex("width");
                        int heightIndex = cursor.getColumnIndex("height");
                        do {
                            int state = cursor.getInt(
                                    cursor.getColumnIndex("state"));
                            // In a do-while, continue jumps to the moveToNext condition, so a
                            // skipped row still advances the cursor.
                            if (ignoreDeleted && state == NoteInfo.STATE_DELETED) {
                                continue;
                            }
                            NoteAttribute attribute;
                            int type = cursor.getInt(typeIndex);
                            String content = cursor.getString(filenameIndex);
                            // type 2 holds the whole text content of the note
                            if (type == NoteAttribute.TYPE_TEXT_CONTENT) {
                                // Text content does not go through addAttribute; it is built on
                                // its own and handed to setWholeContentAttribute.
                                NoteAttribute.TextAttribute textAttribute = NoteAttribute.newTextAttribute();
                                attribute = textAttribute;
                                textAttribute.setText(content);
                                info.setWholeContentAttribute(textAttribute);
                            } else {
                                // Every other type is created and registered by info.addAttribute,
                                // which returns the new attribute for the shared setters below.
                                attribute = info.addAttribute(type, content);
                            }
                            // Rows just read from the database get OP_NONE. The version column is
                            // stored as the owner and the updated column as the creation time.
                            attribute.setOperation(NoteAttribute.OP_NONE);
                            attribute.setOwner(cursor.getInt(versionIndex));
                            attribute.setCreated(cursor.getLong(updatedIndex));
                            attribute.setParam(cursor.getString(paraIndex));
                            attribute.setState(state);
                            attribute.setAttachmentSyncUrl(cursor.getString(attachmentSyncUrlIndex));
                            attribute.setAttachmentMd5(cursor.getString(attachmentMd5Index));
                            attribute.setWidth(cursor.getInt(widthIndex));
                            attribute.setHeight(cursor.getInt(heightIndex));
                        } while (cursor.moveToNext());
                    }
                }
            } catch (SQLException e) {
                Log.d("[DBUtil]queryNoteAttributes: SQLException = " + e.getMessage());
            } catch (Exception e) {
                Log.d("[DBUtil]queryNoteAttributes: error = " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            Log.d("[DBUtil]queryNoteAttributes, info is null!!! ");
        }
    }

    /**
     * Fills attrs with the attributes of note guid without touching any NoteInfo. The boolean
     * order is ignoreDeleted before isOrderByAsc, the reverse of the other overload. Every row,
     * including text content, is built by newNoteAttribute, so no whole-content attribute is
     * singled out here.
     */
    public void queryNoteAttributes(Context context, ArrayList<NoteAttribute> attrs,
            String guid, boolean ignoreDeleted, boolean isOrderByAsc) {
        Cursor cursor = null;
        Log.d("[DBUtil]queryNoteAttributes: " + guid);
        // attrs is cleared first, so it ends empty when the query fails or finds nothing. If an
        // exception stops the loop, it holds only the rows added before it.
        attrs.clear();
        String[] selectionArgs = {guid};

        String sortOrder = null;
        if (isOrderByAsc) {
            sortOrder = "updated asc";
        }
        try {
            cursor = context.getContentResolver().query(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES,
                    null, "note_guid=?", selectionArgs, sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Here column indices are looked up again for every row, and continue in the
                    // do-while still moves to the next row.
                    int state = cursor
                            .getInt(cursor.getColumnIndex("state"));
                    if (ignoreDeleted && state == NoteInfo.STATE_DELETED) {
                        continue;
                    } else {
                        NoteAttribute attribute = NoteAttribute.newNoteAttribute(
                                cursor.getInt(
                                        cursor.getColumnIndex("type")),
                                cursor.getString(cursor.getColumnIndex("filename")),
                                NoteAttribute.OP_NONE);
                        attribute.setOwner(
                                cursor.getInt(cursor.getColumnIndex("version")));
                        attribute.setCreated(
                                cursor.getLong(cursor.getColumnIndex("updated")));
                        attribute.setParam(
                                cursor.getString(cursor.getColumnIndex("para")));
                        attribute.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
                        attribute.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
                        attribute.setState(state);
                        attribute.setAttachmentSyncUrl(cursor.getString(
                                cursor.getColumnIndex("attachment_sync_url")));
                        attribute.setAttachmentMd5(cursor.getString(
                                cursor.getColumnIndex("attachment_md5")));
                        attrs.add(attribute);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("[DBUtil]queryNoteAttributes : error " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Appends matching notes to whatever infos already holds, newest update first. With
     * ignoreDeleted, the filter is the deleted column being 0 in the query itself, unlike the
     * attribute queries that filter on state in Java.
     */
    public void queryAllNoteInfo(Context context, ArrayList<NoteInfo> infos,
            boolean ignoreDeleted) {
        Cursor cursor = null;
        Log.d("[DBUtil]queryAllNoteInfo: ");

        String selection = null;
        String[] selectionArgs = null;
        if (ignoreDeleted) {
            selection = "deleted=?";
            selectionArgs = (new String[] {
                "0"
            });
        }
        try {
            cursor = context.getContentResolver().query(NotesProvider.CONTENT_URI_NOTES, null,
                    selection, selectionArgs, "updated desc");
            // parseCursorForAllNoteInfo closes a non-null cursor itself. Any exception here is
            // swallowed without logging, leaving infos with the notes added so far.
            parseCursorForAllNoteInfo(cursor, infos);
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns a new NoteInfo built from the first row whose guid matches, or null when there is
     * none or the query throws. topped is not read on this path.
     */
    public NoteInfo queryNoteInfoByGuid(Context context, String guid) {
        Cursor cursor = null;
        Log.d("[DBUtil]queryNoteInfoByGuid: " + guid);

        String selection = "guid=?";
        String selectionArgs[] = {
            guid
        };
        NoteInfo info = null;
        try {
            cursor = context.getContentResolver().query(NotesProvider.CONTENT_URI_NOTES, null,
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                info = new NoteInfo();
                updateNoteInfo(cursor, info);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * Refreshes an existing NoteInfo in place from the row with its guid. Returns true only when a
     * row was found and mapped without an exception. If a read throws partway, the fields already
     * set keep their new values while false is returned.
     */
    public boolean queryAndUpdateNoteInfo(Context context, NoteInfo info) {
        Cursor cursor = null;
        boolean found = false;
        if (info == null) {
            return false;
        }
        String selection = "guid=?";
        String selectionArgs[] = {
            info.getGuid()
        };
        try {
            cursor = context.getContentResolver().query(NotesProvider.CONTENT_URI_NOTES, null,
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                updateNoteInfo(cursor, info);
                found = true;
            } else {
                found = false;
            }
        } catch (Exception e) {
            found = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return found;
    }

    /**
     * Copies the shared note columns into info: thumb_filename becomes the content and para the
     * background resource. thumb_type is narrowed to a byte, so a stored 300 would become 44. No
     * state adjustment is made here, unlike parseCursorForAllNoteInfo.
     */
    private void updateNoteInfo(Cursor cursor, NoteInfo info) {
        if (cursor == null || info == null) {
            return;
        }
        info.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
        info.setGlobalId(cursor.getString(cursor.getColumnIndex("globalId")));
        info.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
        info.setUpdated(cursor.getLong(cursor.getColumnIndex("updated")));
        info.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
        info.setState(cursor.getInt(cursor.getColumnIndex("state")));
        info.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
        info.setCreateConsole(cursor.getInt(cursor.getColumnIndex("created_console")));
        info.setThumbType((byte) cursor.getInt(cursor.getColumnIndex("thumb_type")));
        info.setContent(cursor.getString(cursor.getColumnIndex("thumb_filename")));
        info.setBackgroundRes(cursor.getInt(cursor.getColumnIndex("para")));
    }

    /**
     * Works like queryNoteInfoByGuid but is keyed on globalId, with the column mapping of
     * updateNoteInfo written out inline. Errors are logged and give null.
     */
    public NoteInfo queryNoteInfoByGlobleId(Context context, String globalId) {
        Cursor cursor = null;
        Log.d("[DBUtil]queryNoteInfoByGlobleId: " + globalId);

        String selection = "globalId=?";
        String selectionArgs[] = {
            globalId
        };
        NoteInfo info = null;
        try {
            cursor = context.getContentResolver().query(NotesProvider.CONTENT_URI_NOTES, null,
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                info = new NoteInfo();
                info.setGuid(
                        cursor.getString(cursor.getColumnIndex("guid")));
                info.setGlobalId(
                        cursor.getString(cursor.getColumnIndex("globalId")));
                info.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
                info.setUpdated(
                        cursor.getLong(cursor.getColumnIndex("updated")));
                info.setCreated(
                        cursor.getLong(cursor.getColumnIndex("created")));
                info.setState(cursor.getInt(cursor.getColumnIndex("state")));
                info.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                info.setCreateConsole(
                        cursor.getInt(cursor.getColumnIndex("created_console")));
                info.setThumbType(
                        (byte) cursor.getInt(cursor.getColumnIndex("thumb_type")));
                info.setContent(
                        cursor.getString(cursor.getColumnIndex("thumb_filename")));
                info.setBackgroundRes(cursor.getInt(cursor.getColumnIndex("para")));
            }
        } catch (Exception e) {
            Log.d("[DBUtil]queryNoteInfoByGlobleId error : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * Appends the notes matched by the dirty-note selection to infos, newest update first;
     * parseCursorForAllNoteInfo filters the rows and closes the cursor. A null context gives a
     * null cursor and adds nothing. There is no try block here, so an exception from the query or
     * the parsing reaches the caller.
     */
    public void queryAllNoteInfoOfLocalDirtyNote(Context context, ArrayList<NoteInfo> infos) {
        Log.d("[DBUtil]queryAllNoteInfoOfLoacalDirtyNote: ");

        if (infos == null) {
            return;
        }
        Cursor cursor = getQueryLocalDirtyNoteCursor(context);
        parseCursorForAllNoteInfo(cursor, infos);
    }

    /**
     * Counts every row of the dirty-note cursor, including notes with a null thumb_filename that
     * queryAllNoteInfoOfLocalDirtyNote leaves out of its list. The count can therefore exceed that
     * list's size. Returns 0 when the context is null or the query fails.
     */
    public int queryLocalDirtyNoteCount(Context context) {
        int count = 0;
        Log.d("[DBUtil]queryLocalDirtyNoteCount : ");

        Cursor cursor = null;
        try {
            cursor = getQueryLocalDirtyNoteCursor(context);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            Log.e("[DBUtil]queryLocalDirtyNoteCount : error = " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Returns null for a null context. Otherwise it returns the resolver's cursor for notes whose
     * state differs from the value bound below or that have no globalId. The caller owns the
     * cursor and must close it.
     */
    private Cursor getQueryLocalDirtyNoteCursor(Context context) {
        Cursor cursor = null;
        if (context == null) {
            Log.e("[DBUtil] getQueryLocalDirtyNoteCursor parameter error");
        } else {
            String selection = "state!=? OR globalId is null";
            String[] selectionArgs = {
                "3"
            };
            cursor = context.getContentResolver().query(NotesProvider.CONTENT_URI_NOTES, null,
                    selection, selectionArgs, "updated desc");
        }
        return cursor;
    }

    /**
     * Appends one NoteInfo per row to infos and then closes the cursor; a null cursor does
     * nothing. Unlike updateNoteInfo, it also reads topped and rewrites the state.
     */
    private void parseCursorForAllNoteInfo(Cursor cursor, ArrayList<NoteInfo> infos) {
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    NoteInfo info = new NoteInfo();
                    info.setGuid(cursor
                            .getString(cursor.getColumnIndex("guid")));
                    info.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
                    info.setUpdated(cursor
                            .getLong(cursor.getColumnIndex("updated")));
                    info.setTopped(
                            cursor.getLong(cursor.getColumnIndex("topped")));
                    info.setCreated(cursor
                            .getLong(cursor.getColumnIndex("created")));
                    int state = cursor.getInt(cursor.getColumnIndex("state"));
                    info.setState(state);
                    info.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                    info.setCreateConsole(
                            cursor.getInt(cursor.getColumnIndex("created_console")));
                    info.setThumbType(
                            (byte) cursor.getInt(cursor.getColumnIndex("thumb_type")));
                    String thumbFileName = cursor.getString(cursor.getColumnIndex("thumb_filename"));
                    info.setContent(thumbFileName);
                    info.setBackgroundRes(
                            cursor.getInt(cursor.getColumnIndex("para")));

                    String globalId = cursor
                            .getString(cursor.getColumnIndex("globalId"));
                    info.setGlobalId(globalId);
                    // align the state with whether the note already has a global id
                    if (!TextUtils.isEmpty(globalId)
                            && state == NoteInfo.STATE_NEW) {
                        info.setState(NoteInfo.STATE_MODIFIED);
                    }
                    if (TextUtils.isEmpty(globalId)
                            && state == NoteInfo.STATE_MODIFIED) {
                        info.setState(NoteInfo.STATE_NEW);
                    }
                    // The deleted flag is checked last, so it wins over both state rewrites. For
                    // example, a row with state STATE_NEW, a non-empty globalId and deleted 1
                    // first becomes STATE_MODIFIED and then STATE_DELETED.
                    if (cursor.getInt(cursor.getColumnIndex("deleted")) == 1) {
                        info.setState(NoteInfo.STATE_DELETED);
                    }
                    // Rows with a null thumb_filename are logged and left out of infos even though
                    // their state was already worked out; an empty but non-null name is kept.
                    if (null == thumbFileName) {
                        Log.d("[DBUtil]parseCursorForAllNoteInfo null == info.thumbAttrGuid"
                                + " info.guid=" + info.getGuid());
                    } else {
                        infos.add(info);
                    }
                } while (cursor.moveToNext());
            }
            // Closing here means callers must not use the cursor after this call.
            cursor.close();
        }
    }
}
