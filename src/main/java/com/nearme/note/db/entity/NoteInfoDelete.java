/*
 * Deletes notes from the notes provider, either by removing rows or by marking them deleted with
 * state 2. Each affected note also loses its attribute rows and two file folders. The guid
 * overload of deleteNote changes the note row first and cleans attributes only when a row was
 * affected. The globalId overload looks up the guid, records a trace, and cleans attributes before
 * changing the row. If no guid is found, it matches the row by globalId and leaves attributes
 * alone. clearSyncStateInfo and cleanDatabase reset sync columns or call the provider's clean
 * URIs.
 */
package com.nearme.note.db.entity;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.coloros.cloud.sync.note.SyncDataProvider;
import com.coloros.cloud.utils.LogUtil;
import com.nearme.note.MyApplication;
import com.nearme.note.db.NotesProvider;
import com.nearme.note.logic.ThumbFileManager;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.NoteTraceUtil;

import java.util.ArrayList;

public final class NoteInfoDelete {

    NoteInfoDelete() {
    }

    public static NoteInfoDelete getInstance() {
        return NoteInfoDeleteHolder.noteInfoDelete;
    }

    /**
     * Returns the number of note rows deleted or updated. A result of 0 means no row had that
     * guid, and then attributes and folders are kept.
     */
    public int deleteNote(Context context, String noteId, boolean realDel) {
        LogUtil.d("[DBUtil] deleteNote:" + realDel);
        int ret = 0;
        if (realDel) {
            ContentResolver cr = context.getContentResolver();
            String[] contensArray = new String[]{noteId};
            ret = cr.delete(NotesProvider.CONTENT_URI_NOTES, "guid"
                    + "=?", contensArray);
            if (ret > 0) {
                deleteNoteAttributes(context, cr, noteId);
            }
        } else {
            ContentResolver cr = context.getContentResolver();
            // A soft delete keeps the row with deleted=1 and state=2. Attributes and folders are
            // removed either way.
            ContentValues cv = new ContentValues();
            cv.put("deleted", 1);
            cv.put("state", 2);
            String[] contensArray = new String[]{noteId};
            ret = cr.update(NotesProvider.CONTENT_URI_NOTES, cv, "guid"
                    + "=?", contensArray);
            if (ret > 0) {
                deleteNoteAttributes(context, cr, noteId);
            }
        }
        return ret;
    }

    /**
     * Returns the guid found for the globalId, or null.
     */
    public String deleteNote(Context context, String globalId, boolean realDel, boolean comeFromCloud) {
        ContentResolver cr = context.getContentResolver();
        String guid = null;
        Cursor cur = null;
        try {
            cur = cr.query(NotesProvider.CONTENT_URI_NOTES, new String[]{"guid"},
                    "globalId" + "=?", new String[]{globalId}, null);
            // Only the first matching row is used. A query exception is logged and leaves guid
            // null, which sends the method down the globalId branches.
            if (cur != null && cur.moveToFirst()) {
                guid = cur.getString(0);
            }
        } catch (Exception e) {
            LogUtil.e("[DBUtil] deleteNoteAttribute error " + e.getMessage());
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        LogUtil.d("[DBUtil] deleteNote:" + realDel + ", guid: " + guid + ", globalId: " + globalId);
        if (realDel) {
            // Without a guid no attribute rows or folders can be located, so only the note row is
            // removed, matched by globalId.
            if (TextUtils.isEmpty(guid)) {
                // The trace code is 4 for a cloud-originated delete and 3 otherwise. The id logged
                // is the guid when known, else the globalId.
                NoteTraceUtil.getInstance(MyApplication.sAppContext).traceAction("delete", (comeFromCloud ? 4 : 3), globalId);
                String[] contensArray = new String[]{globalId};
                cr.delete(NotesProvider.CONTENT_URI_NOTES, "globalId" + "=?",
                        contensArray);
            } else {
                NoteTraceUtil.getInstance(MyApplication.sAppContext).traceAction("delete", (comeFromCloud ? 4 : 3), guid);
                // Attributes and folders are removed before the note row, and this happens whether
                // or not the row delete matches anything.
                deleteNoteAttributes(context, cr, guid);
                String[] contensArray = new String[]{guid};
                cr.delete(NotesProvider.CONTENT_URI_NOTES, "guid" + "=?",
                        contensArray);
            }
        } else {
            if (TextUtils.isEmpty(guid)) {
                NoteTraceUtil.getInstance(MyApplication.sAppContext).traceAction("mark_delete", (comeFromCloud ? 4 : 3), globalId);
                ContentValues cv = new ContentValues();
                cv.put("deleted", 1);
                cv.put("state", 2);
                String[] contensArray = new String[]{globalId};
                cr.update(NotesProvider.CONTENT_URI_NOTES, cv, "globalId" + "=?",
                        contensArray);
            } else {
                NoteTraceUtil.getInstance(MyApplication.sAppContext).traceAction("mark_delete", (comeFromCloud ? 4 : 3), guid);
                deleteNoteAttributes(context, cr, guid);
                ContentValues cv = new ContentValues();
                cv.put("deleted", 1);
                cv.put("state", 2);
                String[] contensArray = new String[]{guid};
                cr.update(NotesProvider.CONTENT_URI_NOTES, cv, "guid" + "=?",
                        contensArray);
            }
        }
        return guid;
    }

    /**
     * Both updates have no selection, so every note row gets globalId cleared, state 0 and the
     * given account. Every attribute row loses its sync URL, md5 and sync_data1. Exceptions are
     * only printed.
     */
    public void clearSyncStateInfo(Context context, String account) {
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(NotesProvider.CONTENT_URI_NOTES);
        builder.withValue("globalId", null);
        builder.withValue("state", 0);
        builder.withValue("account", account);
        operationList.add(builder.build());

        builder = ContentProviderOperation.newUpdate(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES);
        builder.withValue("attachment_sync_url", null);
        builder.withValue("attachment_md5", null);
        builder.withValue("sync_data1", 0);
        operationList.add(builder.build());

        try {
            context.getContentResolver().applyBatch("com.nearme.note", operationList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when both clean URIs are non-null and neither update returns -1. A null
     * context, a null resolver or an exception gives false.
     */
    public boolean cleanDatabase(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        }
        try {
            ContentResolver cr = context.getContentResolver();
            if (cr != null) {
                Uri cleanNoteUri = NotesProvider.CLEAN_NOTE_URI;
                // A null URI counts as -1, which makes the result false.
                int cleanNoteCount = cleanNoteUri != null ? cr.update(cleanNoteUri,
                        null, null, null) : -1;
                Uri cleanSyncUri = SyncDataProvider.CONTENT_URI_CLEAN_SYNC_STATE;
                int cleanSyncCount = cleanSyncUri != null ? cr.update(cleanSyncUri,
                        null, null, null) : -1;
                result = (cleanNoteCount != -1) && (cleanSyncCount != -1);
            }
        } catch (Exception e) {
            LogUtil.e("[DBUtil] cleanDatabase error = " + e.getMessage());
        }
        return result;
    }

    /**
     * Deletes the note's folder from ThumbFileManager.getFolderPathInSD and the one from
     * FileUtil.getFolderPathInData, then its attribute rows, and returns the number of rows
     * deleted. The folders are removed even if the provider delete finds no rows.
     */
    private int deleteNoteAttributes(Context context, ContentResolver cr, String guid) {
        LogUtil.d("[DBUtil] deleteNoteAttributes guid:" + guid);
        String[] contensArray = new String[]{guid};
        FileUtil.deleteDirectory(ThumbFileManager.getFolderPathInSD(guid));
        FileUtil.deleteDirectory(FileUtil.getFolderPathInData(context, guid));
        return cr.delete(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES, "note_guid"
                + "=?", contensArray);
    }
}
