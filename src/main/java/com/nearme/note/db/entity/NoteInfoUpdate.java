/*
 * Writes changes to note rows through the ContentResolver, with each note picked out by its guid.
 * Sync updates also match on globalId. When such an update does not change exactly one row,
 * insertConflictNote compares the MD5 of the incoming note's whole content with that of the
 * locally stored attributes. If they differ, modifyLocalNoteGuid moves the local note to a fresh
 * guid before the incoming note is inserted. If they match, the local row is overwritten instead.
 * The single instance comes from NoteInfoUpdateHolder, and every method reads the database through
 * the Context it is given.
 */
package com.nearme.note.db.entity;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.text.TextUtils;

import com.coloros.cloud.utils.LogUtil;
import com.coloros.cloud.utils.MD5Utils;
import com.nearme.note.MyApplication;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NotesProvider;
import com.nearme.note.logic.ThumbFileManager;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.NoteTraceUtil;
import com.nearme.note.util.RandomGUID;

import lib.common.io.files.FileCopier;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * note table update
 */
public final class NoteInfoUpdate {

    /**
     * Package-private so that callers use the instance held by NoteInfoUpdateHolder.
     */
    NoteInfoUpdate() {
    }

    public static NoteInfoUpdate getInstance() {
        return NoteInfoUpdateHolder.noteInfoUpdate;
    }

    /**
     * Returns the number of attribute rows whose filename matches, as reported by the resolver.
     */
    public int updateNoteAttribute(Context context, String fileName, ContentValues values) {
        LogUtil.d("[DBUtil] updateNoteAttribute:" + fileName);
        String[] whereArgs = {fileName};
        return context.getContentResolver().update(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES, values,
                "filename=?", whereArgs);
    }

    /**
     * Updates by guid only and ignores globalId. Attributes are saved with the flag false unless
     * the resolver returns -1, so a result of 0 rows also reaches the save.
     */
    public void updateNote(Context context, NoteInfo noteInfo) {
        LogUtil.d("[DBUtil] updateNote");
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = getUpdateNoteValues(context, noteInfo);
        String[] whereArgs = {noteInfo.getGuid()};
        int updateResult = resolver.update(NotesProvider.CONTENT_URI_NOTES, values, "guid=?",
                whereArgs);
        if (updateResult == -1) {
            LogUtil.d("[DBUtil]updateNote fail and insert!!!!!!!");
        } else {
            NoteInfoAdd.getInstance().saveNoteAttributes(resolver, noteInfo, false);
        }
    }

    /**
     * Shared column set for the update paths. thumb_filename is written only for non-empty content
     * and topped only when it is 0 or more. Unset columns keep their stored values.
     */
    private ContentValues getUpdateNoteValues(Context context, NoteInfo ni) {
        ContentValues values = new ContentValues();
        values.put("updated", ni.getUpdated());
        if (!TextUtils.isEmpty(ni.getContent())) {
            values.put("thumb_filename", ni.getContent());
        }
        if (ni.getTopped() > -1) {
            values.put("topped", ni.getTopped());
        }
        values.put("para", ni.getBackgroudRes());
        values.put("thumb_type", ni.getThumbType());
        values.put("version", ni.getVersion());
        values.put("state", ni.getState());
        // state 2 marks a deleted note
        if (ni.getState() != 2) {
            values.put("deleted", 0);
        }
        values.put("sort", ni.getSort());
        values.put("attr_count", ni.getPictureAttributeSize());
        values.put("description", ni.getDescription(context));
        return values;
    }

    /**
     * Sync variant that requires exactly one row to match both guid and globalId. It returns true
     * only when the conflict path ends in insertNote, meaning the note had no local attributes or
     * its content hash differed. A direct update or a hash match returns false.
     */
    public boolean updateNote(Context context, NoteInfo noteInfo, String userName) {
        LogUtil.d("[DBUtil] updateNote");
        boolean result = false;
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = getUpdateNoteValues(context, noteInfo);
        if (!TextUtils.isEmpty(userName)) {
            values.put("account", userName);
        }
        values.put("attachment_id", noteInfo.getAttachmentId());
        values.put("globalId", noteInfo.getGlobalId());
        if (noteInfo.getTopped() > -1) {
            values.put("topped", noteInfo.getTopped());
        }
        String[] whereArgs = {noteInfo.getGuid(), noteInfo.getGlobalId()};
        int updateResult = resolver.update(NotesProvider.CONTENT_URI_NOTES, values, "guid=? AND globalId=?", whereArgs);
        if (updateResult != 1) {
            LogUtil.d("[DBUtil]updateNote fail and insert!!!!!!!");
            result = insertConflictNote(context, noteInfo, userName);
        } else {
            NoteTraceUtil.getInstance(MyApplication.sAppContext).traceAction("update", 4, noteInfo.getGuid());
            NoteInfoAdd.getInstance().saveNoteAttributes(resolver, noteInfo, true);
        }
        return result;
    }

    /**
     * Delegates with isModify false, so the note's state becomes 3.
     */
    public boolean updateNote(Context context, String guid, String globalId, String userName) {
        return this.updateNote(context, guid, globalId, userName, false);
    }

    /**
     * Sets state to 1 when isModify is true, otherwise 3. globalId is written only when non-null
     * and account only when non-empty. Returns false unless exactly one row was changed; an
     * unknown guid changes 0 rows and so returns false.
     */
    public boolean updateNote(Context context, String guid, String globalId, String userName, boolean isModify) {
        LogUtil.d("[DBUtil] updateNote globalId = " + globalId + " userName = " + userName + " isModify = " + isModify);
        boolean result = true;
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("state", isModify ? 1 : 3);
        if (globalId != null) {
            values.put("globalId", globalId);
        }
        if (!TextUtils.isEmpty(userName)) {
            values.put("account", userName);
        }
        String[] whereArgs = {guid};
        int updateResult = resolver.update(NotesProvider.CONTENT_URI_NOTES, values, "guid=?",
                whereArgs);
        if (updateResult != 1) {
            result = false;
        }
        return result;
    }

    /**
     * Reached only after the guid-and-globalId update missed. The local attributes decide whether
     * the incoming note is new, identical or in conflict.
     */
    private boolean insertConflictNote(Context context, NoteInfo noteInfo, String userName) {
        LogUtil.d("insertConflictNote " + noteInfo.getGuid());
        boolean result = true;
        ArrayList<NoteAttribute> attributes = new ArrayList<>();
        NoteInfoQuery.getInstance().queryNoteAttributes(context, attributes, noteInfo.getGuid(), false, false);

        boolean hasNoteAttributes = false;
        if (attributes != null) {
            if (attributes.size() > 0) {
                hasNoteAttributes = true;
            }
        }
        // The incoming note's hash is compared with that of the local note's stored attributes.
        String firstMd5 = calcMd5FromNoteAttributes(noteInfo);
        // A null local hash counts as a match and leads to an overwrite. Only a non-null,
        // different hash renames the local note and inserts the incoming one.
        if (hasNoteAttributes) {
            NoteInfo localNote = new NoteInfo();
            localNote.setGuid(noteInfo.getGuid());
            NoteInfoQuery.getInstance().queryNoteAttributes(context, localNote, false, false);
            String secondMd5 = calcMd5FromNoteAttributes(localNote);
            if (secondMd5 != null && !secondMd5.equals(firstMd5)) {
                updateConflictNote(context, noteInfo, userName);
                return true;
            } else {
                updateNoteInfo(context, noteInfo, userName);
                return false;
            }
        } else {
            // With no local attributes, the incoming note is inserted as a new note and the method
            // returns true.
            NoteInfoAdd.getInstance().insertNote(context, noteInfo, userName);
        }
        return result;
    }

    /**
     * The incoming note is inserted even when the rename throws, so the method always returns
     * true. Batch failures are caught inside modifyLocalNoteGuid; only a copy IOException reaches
     * this catch.
     */
    public boolean updateConflictNote(Context context, NoteInfo noteInfo, String userName) {
        try {
            modifyLocalNoteGuid(context, noteInfo);
        } catch (Exception e) {
            LogUtil.e("[DBUtil] updateConflictNote error = " + e.getMessage());
            NoteTraceUtil.getInstance(MyApplication.sAppContext).traceAction("rename", 4, noteInfo.getGuid());
        }
        NoteInfoAdd.getInstance().insertNote(context, noteInfo, userName);
        return true;
    }

    /**
     * Returns true only when both arguments are non-null and the rename did not throw.
     */
    public boolean reNewLocalNote(Context context, NoteInfo noteInfo) {
        if (context != null && noteInfo != null) {
            try {
                modifyLocalNoteGuid(context, noteInfo);
                return true;
            } catch (Exception e) {
                LogUtil.e("[DBUtil] reNewLocalNote error = " + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Gives the local note a fresh guid in the notes, attributes, alarm-time and search-word
     * tables. globalId is cleared and state set to 0, which detaches the note from its synced
     * copy.
     */
    private void modifyLocalNoteGuid(Context context, NoteInfo noteInfo) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        String newGuid = RandomGUID.createGuid();
        LogUtil.i("insertConflictNote local record rename newGuid = " + newGuid);
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newUpdate(NotesProvider.CONTENT_URI_NOTES).withValue("guid", newGuid)
                .withValue("globalId", null)
                .withValue("state", 0)
                .withSelection("guid=?", new String[]{noteInfo.getGuid()}).build());
        ops.add(ContentProviderOperation.newUpdate(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES).withValue("note_guid", newGuid)
                .withSelection("note_guid=?", new String[]{noteInfo.getGuid()}).build());
        ops.add(ContentProviderOperation.newUpdate(NotesProvider.CONTENT_URI_ALARM_TIME).withValue("guid", newGuid)
                .withSelection("guid=?", new String[]{noteInfo.getGuid()}).build());
        ops.add(ContentProviderOperation.newUpdate(NotesProvider.CONTENT_URI_NOTES_SEARCHWORD).withValue("note_guid", newGuid)
                .withSelection("note_guid=?", new String[]{noteInfo.getGuid()}).build());

        // Folders are copied under the new guid before the batch runs, so the renamed rows point
        // at existing files. A copy IOException escapes before any database change.
        File thumbFile = new File(ThumbFileManager.getFolderPathInSD(noteInfo.getGuid()));
        File resourceFile = new File(FileUtil.getFolderPathInData(context, noteInfo.getGuid()));
        File thumbNewFile = new File(ThumbFileManager.getFolderPathInSD(newGuid));
        File resourceNewFile = new File(FileUtil.getFolderPathInData(context, newGuid));
        if (thumbFile.exists()) {
            FileCopier.copy(thumbFile, thumbNewFile);
        }
        if (resourceFile.exists()) {
            FileCopier.copy(resourceFile, resourceNewFile);
        }
        try {
            // The old folders are deleted only after the batch succeeds.
            resolver.applyBatch("com.nearme.note", ops);
            FileUtil.deleteDirectory(thumbFile);
            FileUtil.deleteDirectory(resourceFile);
            NoteTraceUtil.getInstance(MyApplication.sAppContext).traceAction("rename", 4,
                    noteInfo.getGuid() + "->" + newGuid);
        } catch (Exception e) {
            LogUtil.e("insertConflictNote update local record exception 1 = " + e.getMessage());
            // Retries the same batch once. If the retry also fails, the old folders stay and the
            // copies under the new guid remain as well.
            try {
                resolver.applyBatch("com.nearme.note", ops);
                FileUtil.deleteDirectory(thumbFile);
                FileUtil.deleteDirectory(resourceFile);
            } catch (RemoteException | OperationApplicationException ex) {
                LogUtil.e("insertConflictNote update local record exception 2 = " + ex.getMessage());
                NoteTraceUtil.getInstance(MyApplication.sAppContext).traceAction("rename", 4, noteInfo.getGuid());
            }
        }
        ops.clear();
    }

    /**
     * Overwrites the local row by guid with the incoming values; the changed-row count is not
     * checked.
     */
    private void updateNoteInfo(Context context, NoteInfo noteInfo, String userName) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = getUpdateNoteValues(context, noteInfo);
        if (!TextUtils.isEmpty(userName)) {
            values.put("account", userName);
        }
        values.put("attachment_id", noteInfo.getAttachmentId());
        values.put("globalId", noteInfo.getGlobalId());
        String[] whereArgs = {noteInfo.getGuid()};
        resolver.update(NotesProvider.CONTENT_URI_NOTES, values, "guid=?", whereArgs);
    }

    /**
     * Hashes getWholeContent, so two notes count as equal here only when their whole content
     * strings match.
     */
    private String calcMd5FromNoteAttributes(NoteInfo noteInfo) {
        return MD5Utils.calcMd5(noteInfo.getWholeContent());
    }
}
