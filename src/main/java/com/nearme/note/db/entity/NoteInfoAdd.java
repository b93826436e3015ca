/*
 * Writes a note and its attributes into the notes content provider. The three-argument insertNote
 * inserts the note row with state 3 and the given account, records a trace, then calls
 * saveNoteAttributes with isSync true. The two-argument insertNote goes through a private overload
 * that inserts the row with the note's own state, then calls saveNoteAttributes with isSync false.
 * saveNoteAttributes turns each attribute's operation code into provider inserts, updates or
 * deletes, derives search text from the type-2 attribute, and applies everything in one applyBatch
 * call.
 */
package com.nearme.note.db.entity;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteException;
import android.os.RemoteException;
import android.text.TextUtils;

import com.coloros.cloud.utils.LogUtil;
import com.nearme.note.MyApplication;
import com.nearme.note.R;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NotesProvider;
import com.nearme.note.util.NoteTraceUtil;

import java.util.ArrayList;

public final class NoteInfoAdd {

    NoteInfoAdd() {
    }

    public static NoteInfoAdd getInstance() {
        return NoteInfoAddHolder.noteInfoAdd;
    }

    /**
     * Inserts a note row tagged with the account, then saves attributes with isSync true, so the
     * note's existing attribute rows are deleted before the new ones are inserted. Nothing is
     * written if the content is empty or the row insert fails.
     */
    public void insertNote(final Context context, final NoteInfo n, final String account) {
        LogUtil.d("[DBUtil] saveNote");
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("guid", n.getGuid());
        cv.put("updated", n.getUpdated());
        cv.put("created", n.getCreated());
        cv.put("version", n.getVersion());
        cv.put("sort", n.getSort());
        cv.put("created_console", n.getCreateConsole());
        cv.put("uid", n.getOwner());
        cv.put("para", n.getBackgroudRes());
        // This runs before the content check, so it is called even when the method later returns
        // without writing anything.
        n.setThumbInfoForAllNoteList();
        // A topped value of -1 or lower leaves the column out of the row.
        if (n.getTopped() > -1) {
            cv.put("topped", n.getTopped());
        }
        // Empty content means no note row, no trace and no attributes.
        if (TextUtils.isEmpty(n.getContent())) {
            LogUtil.d("[DBUtil] noteInfo.thumbAttrGuid is empty");
            return;
        }
        cv.put("thumb_filename", n.getContent());
        cv.put("thumb_type", n.getThumbType());
        // State is fixed at 3 here, whereas the private overload copies the note's own state.
        cv.put("state", 3);
        cv.put("globalId", n.getGlobalId());
        cv.put("attachment_id", n.getAttachmentId());
        // The account column is set only when an account is given.
        if (!TextUtils.isEmpty(account)) {
            cv.put("account", account);
        }
        cv.put("attr_count", n.getPictureAttributeSize());
        cv.put("description", n.getDescription(context));

        try {
            // A null Uri means the row was not created, so attributes are not saved and no trace
            // is recorded. A thrown exception is logged and ends the method the same way.
            if (cr.insert(NotesProvider.CONTENT_URI_NOTES, cv) == null) {
                return;
            }
        } catch (SQLiteException e) {
            LogUtil.d("[DBUtil] saveNote" + " SQLiteException insert!!!!!!!!!!!!");
            return;
        } catch (Exception e2) {
            LogUtil.d("[DBUtil] saveNote" + " Exception insert!!!!!!!!!!!!");
            return;
        }

        // The trace is recorded with code 4, and only after a successful insert.
        NoteTraceUtil.getInstance(MyApplication.sAppContext).traceAction("insert", 4, n.getGuid());
        saveNoteAttributes(cr, n, true);
    }

    /**
     * Inserts the row with the note's own state, then adds attributes without first deleting
     * existing ones, because isSync is false.
     */
    public void insertNote(final Context context, final NoteInfo n) {
        insertNote(context.getContentResolver(), n, true, context);
    }

    /**
     * When clearNoteAttributes is false, the row insert is skipped and only attributes are saved.
     * The sole caller passes true.
     */
    private void insertNote(final ContentResolver cr, final NoteInfo noteInfo,
                                           boolean clearNoteAttributes, Context context) {
        if (clearNoteAttributes) {
            LogUtil.d("[DBUtil] saveNote");
            // Empty content returns before both the insert and the attribute save.
            if (TextUtils.isEmpty(noteInfo.getContent())) {
                return;
            }
            ContentValues cv3 = new ContentValues();
            cv3.put("guid", noteInfo.getGuid());
            cv3.put("updated", noteInfo.getUpdated());
            cv3.put("created", noteInfo.getCreated());
            cv3.put("version", noteInfo.getVersion());
            cv3.put("sort", noteInfo.getSort());
            cv3.put("created_console", noteInfo.getCreateConsole());
            cv3.put("uid", noteInfo.getOwner());
            cv3.put("para", noteInfo.getBackgroudRes());
            cv3.put("thumb_filename", noteInfo.getContent());
            cv3.put("thumb_type", noteInfo.getThumbType());
            cv3.put("state", noteInfo.getState());
            cv3.put("attr_count", noteInfo.getPictureAttributeSize());
            cv3.put("description", noteInfo.getDescription(context));
            // globalId is written only when non-empty. The account overload writes it
            // unconditionally.
            String globalId = noteInfo.getGlobalId();
            if (!TextUtils.isEmpty(globalId)) {
                cv3.put("globalId", globalId);
            }
            if (noteInfo.getTopped() > -1) {
                cv3.put("topped", noteInfo.getTopped());
            }

            try {
                // The returned Uri is not checked, so attributes are still saved when insert
                // yields null. Only an exception stops the method here.
                cr.insert(NotesProvider.CONTENT_URI_NOTES, cv3);
            } catch (SQLiteException e) {
                LogUtil.e("[DBUtil] saveNote" + " SQLiteException insert!!!!!!!!!!!!");
                return;
            } catch (Exception e2) {
                LogUtil.e("[DBUtil] saveNote" + " Exception insert!!!!!!!!!!!!");
                return;
            }
        }

        saveNoteAttributes(cr, noteInfo, false);
    }

    /**
     * Builds one list of provider operations from the note's attributes and applies it with a
     * single applyBatch call. Operation 1 inserts, 2 updates, 3 deletes, and any other code only
     * feeds marker stripping. Type 2 is treated as the whole-content attribute, and its text
     * becomes the search-word row.
     */
    protected void saveNoteAttributes(ContentResolver cr, NoteInfo n, boolean isSync) {

        LogUtil.d("[DBUtil] saveNoteAttributes");
        // With no attributes the method returns at once, so in sync mode the old attribute rows
        // are not deleted either.
        if (n.getAttributesSize() <= 0) {
            return;
        }
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

        // This delete is placed first in the batch, so the inserts that follow replace the note's
        // attribute rows instead of adding to them.
        if (isSync) { // if isSync,delete data
            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newDelete(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES);
            String where = "note_guid= ?";
            String[] selectionArgs = {n.getGuid()};
            builder.withSelection(where, selectionArgs);
            operationList.add(builder.build());
        }

        // Only a type-2 attribute with operation 2 sets this. It makes the search-word row be
        // updated instead of inserted.
        boolean needUpdate = false; // indicate need update whole content
        // record whole content
        String wholeContent = "";
        // record whole content update time
        long contentUpdateTime = isSync ? 0L : n.getUpdated();
        // Holds the content of every attribute handled outside the type-2 branches of operations 1
        // and 2, including all deleted ones. The whole content is stripped of the part markers
        // built from these.
        ArrayList<String> allImage = new ArrayList<String>();
        int wholeContentState = 0;
        ArrayList<NoteAttribute> attrList = n.getAttributesIncWholeContent();
        for (NoteAttribute na : attrList) {
            int operation = na.getOperation();

            switch (operation) {
                case 1: {
                    ContentValues cv = new ContentValues();
                    cv.put("note_guid", n.getGuid());
                    cv.put("type", na.getType());
                    cv.put("filename", na.getContent());
                    // version indicate attribute owner
                    cv.put("version", na.getOwner());
                    cv.put("state", na.getState());
                    cv.put("updated", na.getCreated());
                    cv.put("width", na.getWidth());
                    cv.put("height", na.getHeight());
                    // Sync URL and md5 are written only in sync mode.
                    if (isSync) {
                        cv.put("attachment_sync_url", na.getAttachmentSyncUrl());
                        cv.put("attachment_md5", na.getAttachmentMd5());
                    }
                    if (na.getParam() != null) {
                        cv.put("para", na.getParam());
                    }
                    // A type-2 insert supplies the whole content and its state for the search row,
                    // so its content is not added to allImage.
                    if (na.getType() != 2) {
                        allImage.add(na.getContent());
                    } else {
                        wholeContent = na.getContent();
                        wholeContentState = na.getState();
                        if (isSync) {
                            contentUpdateTime = na.getCreated();
                        }
                    }
                    ContentProviderOperation.Builder builder = ContentProviderOperation
                            .newInsert(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES);
                    builder.withValues(cv);
                    operationList.add(builder.build());
                    break;
                }
                case 2: {
                    ContentProviderOperation.Builder builder = null;
                    ContentValues cv = new ContentValues();
                    cv.put("state", na.getState());
                    cv.put("type", na.getType());
                    // The type-2 row is matched by note guid and type "2". Other types are matched
                    // by filename alone, without the note guid.
                    if (na.getType() == 2) { // update
                        String content = na.getContent();
                        wholeContentState = na.getState();
                        cv.put("filename", content);
                        builder = ContentProviderOperation.newUpdate(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES);
                        String where = "note_guid=? and type=?";
                        builder.withSelection(where, new String[]{n.getGuid(), "2"});
                        builder.withValues(cv);
                        wholeContent = na.getContent();
                        if (isSync) {
                            contentUpdateTime = na.getCreated();
                        }
                        needUpdate = true;
                    } else {
                        if (isSync) {
                            cv.put("attachment_sync_url", na.getAttachmentSyncUrl());
                            cv.put("attachment_md5", na.getAttachmentMd5());
                        }
                        allImage.add(na.getContent());
                        String where = "filename=?";
                        builder = ContentProviderOperation.newUpdate(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES);
                        builder.withSelection(where, new String[]{na.getContent()});
                        builder.withValues(cv);
                    }
                    operationList.add(builder.build());
                    break;
                }
                // Image rows are deleted by filename. The type-2 row is deleted by guid and type,
                // along with the note's search-word rows. A deletion never sets wholeContent, so
                // no new search row is written for it.
                case 3: {

                    ContentProviderOperation.Builder builder = null;
                    String where = "filename=?";
                    String[] selectionArgs = {na.getContent()};
                    if (na.getType() == 2) {
                        where = "note_guid=? and type=?";
                        selectionArgs = new String[]{n.getGuid(), "2"};
                    }
                    builder = ContentProviderOperation.newDelete(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES);
                    builder.withSelection(where, selectionArgs);
                    operationList.add(builder.build());

                    if (na.getType() == 2) {
                        where = "note_guid=?";
                        selectionArgs = new String[]{n.getGuid()};
                        builder = ContentProviderOperation.newDelete(NotesProvider.CONTENT_URI_NOTES_SEARCHWORD);
                        builder.withSelection(where, selectionArgs);
                        operationList.add(builder.build());
                    }
                    allImage.add(na.getContent());
                    break;
                }
                // Unknown operation codes produce no provider operation.
                default: {
                    allImage.add(na.getContent());
                    break;
                }
            }
        }

        // A search row is written only when an operation 1 or 2 on a type-2 attribute left
        // non-empty content.
        if (!TextUtils.isEmpty(wholeContent)) { // took out whole content
            // change image atuibute to string
            for (String image : allImage) {
                // For image "a.jpg" the marker is "__END_OF_PART__a.jpg__END_OF_PART__", so
                // "hi__END_OF_PART__a.jpg__END_OF_PART__" becomes "hi\n".
                String partMark = "__END_OF_PART__" + image
                        + "__END_OF_PART__";
                wholeContent = wholeContent.replace(partMark, "\n");
            }

            // Outside sync mode, text that is empty or a single newline after stripping is
            // replaced by the photo_no_title_wrods string. An example is a note holding one image
            // and no words. Sync mode keeps the text as stripped.
            if (!isSync && (TextUtils.isEmpty(wholeContent) || "\n".equalsIgnoreCase(wholeContent))) {
                wholeContent = MyApplication.sAppContext.getResources().getString(
                        R.string.photo_no_title_wrods);
            }

            ContentValues cvSearch = new ContentValues();
            cvSearch.put("content", wholeContent);
            cvSearch.put("state", wholeContentState);
            cvSearch.put("updated", contentUpdateTime);
            // An update matches the note's existing search row by guid. An insert has to add
            // note_guid itself, because the update path carries it only in the selection.
            if (needUpdate) {
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newUpdate(NotesProvider.CONTENT_URI_NOTES_SEARCHWORD);
                String where = "note_guid=?";
                builder.withSelection(where, new String[]{n.getGuid()});
                builder.withValues(cvSearch);
                operationList.add(builder.build());
            } else {
                cvSearch.put("note_guid", n.getGuid());
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newInsert(NotesProvider.CONTENT_URI_NOTES_SEARCHWORD);
                builder.withValues(cvSearch);
                operationList.add(builder.build());
            }
        }

        // The list can be empty, for example when only unknown operation codes occur outside sync
        // mode.
        if (operationList.size() > 0) {
            try {
                // Failures are logged and swallowed, so callers cannot tell whether the attributes
                // were saved.
                cr.applyBatch("com.nearme.note", operationList);
            } catch (RemoteException e) {
                e.printStackTrace();
                LogUtil.d("[DBUtil] saveNoteAttributes exception");
            } catch (OperationApplicationException e) {
                e.printStackTrace();
                LogUtil.d("[DBUtil] saveNoteAttributes exception");
            }
        }
    }
}
