/*
 * Deletes the notes chosen in the executor's selection manager, then posts DeleteCompleteRunnable
 * to the executor's handler. With inverse selection the selected guids are the notes to keep, so
 * it walks every non-deleted note and builds batched provider operations for the rest. Otherwise
 * it deletes the selected guids through executor.deleteNotes in IN-clause chunks. A note-change
 * broadcast follows either path, except when a normal selection is null or empty.
 */
package com.nearme.note.logic;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.nearme.note.db.NotesProvider;
import com.nearme.note.util.Log;
import com.nearme.note.util.NoteTraceUtil;

import java.util.ArrayList;

class DeleteNotesRunnable implements Runnable {
    final MenuExecutor executor;
    /**
     * Passed through unchanged to onExecutorComplete when the delete finishes.
     */
    final int mode;

    DeleteNotesRunnable(MenuExecutor executor, int mode) {
        this.executor = executor;
        this.mode = mode;
    }


    @Override
    public void run() {
        if (executor.mSelectionManager.isInverseSelection()) {
            ArrayList<String> selectList = executor.mSelectionManager.getSelect();
            ContentResolver resolver = executor.mActivity.getContentResolver();
            Cursor cursor = null;
            try {
                // Only rows not already marked deleted are read; the loop reads column 0 as the
                // guid and column 1 as the state.
                cursor = resolver.query(NotesProvider.CONTENT_URI_NOTES, MenuExecutor.PROJECTION, "deleted!=?",
                        new String[]{"1"}, null);
                if ((cursor != null) && (cursor.moveToFirst())) {
                    ArrayList<ContentProviderOperation> operations = new ArrayList();
                    ArrayList<String> guids = new ArrayList();
                    // totalCount counts every matching row, kept notes included, while count only
                    // counts notes queued for deletion.
                    int totalCount = cursor.getCount();
                    int count = 0;
                    do {
                        String guid = cursor.getString(0);
                        if (!selectList.contains(guid)) {
                            count++;
                            int state = cursor.getInt(1);
                            guids.add(guid);
                            Log.d("MenuExecutor", "deleteNotes guid:" + guid + " state:" + state);
                            String[] one = {guid};
                            // Each deleted note gets three operations: its attribute rows, its
                            // alarm rows, and then either a hard delete of the note row or an
                            // update to deleted=1, state=2, depending on whether state is 0.
                            operations.add(ContentProviderOperation.newDelete(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES).withSelection("note_guid=?",
                                    one).build());
                            operations.add(ContentProviderOperation.newDelete(NotesProvider.CONTENT_URI_ALARM_TIME).withSelection("guid=?",
                                    one).build());
                            if (state == 0) {
                                operations.add(ContentProviderOperation.newDelete(NotesProvider.CONTENT_URI_NOTES).withSelection("guid=?",
                                        one).build());
                                NoteTraceUtil.getInstance(executor.mActivity).traceAction("delete", 1, guid);
                            } else {
                                ContentValues values = new ContentValues();
                                values.put("deleted", 1);
                                values.put("state", 2);
                                operations.add(ContentProviderOperation.newUpdate(NotesProvider.CONTENT_URI_NOTES).withSelection("guid=?",
                                        one).withValues(values).build());
                                NoteTraceUtil.getInstance(executor.mActivity).traceAction("mark_delete", 1, guid);
                            }
                        }
                        // A batch is flushed once it passes 500 operations; at three per note that
                        // happens after the 167th queued note, with 501 operations.
                        if (operations.size() > 500) {
                            executor.applyBatch(resolver, operations);
                            // Attachment files are removed only after applyBatch returns for the
                            // batch that held their rows.
                            for (String deletedGuid : guids) {
                                NoteManager.deleteNoteMutiFile(executor.mActivity, deletedGuid);
                            }
                            // Throttles large deletes: with 2000 rows and 167 queued, 1833 remain
                            // beyond count, so the thread sleeps one second before continuing; an
                            // interrupt only cuts the pause short.
                            if (totalCount - count > 1500) {
                                try {
                                    Thread.sleep(1000L);
                                } catch (InterruptedException e) {
                                }
                            }
                            guids.clear();
                            operations.clear();
                        }
                    } while (cursor.moveToNext());
                    if (operations.size() > 0) {
                        executor.applyBatch(resolver, operations);
                        for (String guid : guids) {
                            NoteManager.deleteNoteMutiFile(executor.mActivity, guid);
                        }
                        guids.clear();
                        operations.clear();
                    }
                }
            } catch (Exception e) {
                // Any exception ends the walk, and batches already applied stay applied; the
                // finally block still closes the cursor and sends the broadcast.
                Log.e("MenuExecutor", "delete note exception:" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                executor.sendNoteChangeBroadcast();
            }
        } else {
            ArrayList<String> selectList = executor.mSelectionManager.getSelect();
            // A null or empty selection skips both the delete and the broadcast, but the
            // completion below is still posted.
            if ((selectList != null) && (selectList.size() > 0)) {
                StringBuilder whereBuilder = new StringBuilder("guid IN (");
                ContentResolver resolver = executor.mActivity.getContentResolver();
                int count = 0;
                boolean changed = false;

                for (String guid : selectList) {
                    count++;
                    whereBuilder.append("'");
                    // quotes are doubled so a guid cannot break out of the SQL literal
                    whereBuilder.append(String.valueOf(guid).replace("'", "''"));
                    whereBuilder.append("'");
                    whereBuilder.append(",");
                    // A chunk is sent once it holds 51 guids, and its trailing comma is swapped
                    // for ')', so 'a','b', becomes guid IN ('a','b').
                    if (count > 50) {

                        int length1 = whereBuilder.length();
                        whereBuilder.replace(length1 - 1, length1, ")");
                        if (executor.deleteNotes(resolver, MenuExecutor.PROJECTION, whereBuilder.toString())) {
                            changed = true;
                        }
                        whereBuilder = new StringBuilder("guid IN (");
                        count = 0;
                    }
                }
                // Sends the remaining guids; count is 0 here only when the last guid completed a
                // full 51-guid chunk.
                if (count > 0) {

                    int length = whereBuilder.length();
                    whereBuilder.replace(length - 1, length, ")");
                    if (executor.deleteNotes(resolver, MenuExecutor.PROJECTION, whereBuilder.toString())) {
                        changed = true;
                    }
                }
                if ((changed) && (AccountManager.isLogin(executor.mActivity)) && (executor.mSelectionManager.isSelectAllCount())) {
                    // the checks are evaluated, but no further action follows
                }
                executor.sendNoteChangeBroadcast();
            }
        }
        // Posted on both paths, so the progress dialog is dismissed even when nothing was deleted.
        executor.mHandler.post(new DeleteCompleteRunnable(this));
    }
}
