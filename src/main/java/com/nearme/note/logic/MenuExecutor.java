/*
 * Runs the list menu's bulk actions off the UI thread. startMenuAction can show a non-cancelable
 * progress dialog, then queues a delete or database-clean runnable on one lazily created
 * single-thread executor. Those runnables sit in the same package and use the package-private
 * fields, deleteNotes, applyBatch, sendNoteChangeBroadcast and dismissProgressDialog. deleteNotes
 * removes never-synced notes outright and marks the others as deleted, then removes their files.
 */
package com.nearme.note.logic;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Handler;
import android.os.RemoteException;

import com.nearme.note.BaseActivity;
import com.nearme.note.R;
import com.nearme.note.db.NotesProvider;
import com.nearme.note.util.Log;
import com.nearme.note.util.NoteTraceUtil;
import com.nearme.note.util.ReflectUtil;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 处理菜单事件
 */
public class MenuExecutor {

    private static final String TAG = "MenuExecutor";

    private static final boolean SHOW_DELECT_CLOUD_CONFIRM = false;

    private static final int OPERATION_BATCH_NUMBER = 500;
    private static final int DB_BATCH_NUMBER = 50;
    private static final int DELAY_DELETE_UPPER_LIMIT = 1500;

    public static final int ACTION_DELETE = 1;
    public static final int ACTION_CLEAN_DB = 2;

    /**
     * Package-private, so the runnables in this package can reach the activity, listener,
     * selection and handler.
     */
    final BaseActivity mActivity;
    final MenuExecutor.ExecutorProgressListener mExecutorProgressListener;
    final SelectionManager mSelectionManager;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    Handler mHandler;

    private com.calvofen.support.dialog.app.ColorProgressDialog mDeleteProgressDlg;

    private ExecutorService mSingleThreadExecutor;

    /**
     * Column order matters: deleteNotes reads index 0 as guid and index 1 as state.
     */
    static final String[] PROJECTION = new String[]{
            "guid",
            "state"
    };

    public MenuExecutor(BaseActivity activity, SelectionManager selectionManager, MenuExecutor.ExecutorProgressListener listener) {
        mActivity = activity;
        mHandler = new Handler(activity.getApplicationContext().getMainLooper());
        mSelectionManager = selectionManager;
        mExecutorProgressListener = listener;
    }

    private void showProgressDialog() {

        mDeleteProgressDlg = new com.calvofen.support.dialog.app.ColorProgressDialog(mActivity);
        mDeleteProgressDlg.setTitle(mActivity.getString(R.string
                .progress_delete_title));
        // The user cannot dismiss it; only dismissProgressDialog closes it.
        mDeleteProgressDlg.setCancelable(false);
        mDeleteProgressDlg.setCanceledOnTouchOutside(false);
        ReflectUtil.setStatusBarFlag(mDeleteProgressDlg);
        mDeleteProgressDlg.show();
    }

    /**
     * @param actionCode         操作code
     * @param showProgress       是否显示进度条弹框
     */
    public void startMenuAction(int actionCode, boolean shouldConfirmDelCF, boolean showProgress) {
        // The dialog is shown on the calling thread before any work is queued.
        if (showProgress) {
            showProgressDialog();
        }

        // One executor is reused for the object's lifetime, so queued actions run one after
        // another in submission order.
        if (mSingleThreadExecutor == null) {
            mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        }

        switch (actionCode) {
            case ACTION_DELETE:
                mSingleThreadExecutor.execute(new DeleteNotesRunnable(this, actionCode));

                break;
            case ACTION_CLEAN_DB:
                mSingleThreadExecutor.execute(new ClearDatabaseRunnable(this));
                break;
            // Unknown codes queue nothing.
            default:
                break;
        }
    }

    final void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is already closed.
        if (mDeleteProgressDlg != null && mDeleteProgressDlg.isShowing()) {
            mDeleteProgressDlg.dismiss();
        }
    }

    /**
     * 删除便签
     */
    final boolean deleteNotes(ContentResolver cr, String[] projection, String selection) {
        Log.d(TAG, "deleteNotes sqlit:" + selection);
        boolean isNoteDelete = false;

        Cursor cursor = null;
        try {
            cursor = cr.query(NotesProvider.CONTENT_URI_NOTES, projection, selection, null, null);
            // When moveToFirst is false there is no match, so nothing is deleted and the result
            // stays false.
            if (cursor != null && cursor.moveToFirst()) {
                ArrayList<ContentProviderOperation> operations = new ArrayList();
                ArrayList<String> delFolderNotes = new ArrayList<String>();
                do {
                    String noteGuid = cursor.getString(0);
                    int state = cursor.getInt(1);
                    // Collected so that file removal waits until the batch has been applied.
                    delFolderNotes.add(noteGuid);
                    Log.d(TAG, "deleteNotes guid:" + noteGuid + " state:" + state);
                    String[] params = new String[]{noteGuid};
                    ContentProviderOperation operationForNoteAttr =
                            ContentProviderOperation.newDelete(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES).withSelection(
                                    "note_guid=?", params).build();
                    operations.add(operationForNoteAttr);

                    ContentProviderOperation operationForClearAlarmTime =
                            ContentProviderOperation.newDelete(NotesProvider.CONTENT_URI_ALARM_TIME).withSelection(
                                    "guid=?", params).build();
                    operations.add(operationForClearAlarmTime);

                    if (state == 0) {
                        ContentProviderOperation operationForNote =
                                ContentProviderOperation.newDelete(NotesProvider.CONTENT_URI_NOTES).withSelection(
                                        "guid=?", params).build();
                        operations.add(operationForNote);

                        NoteTraceUtil.getInstance(mActivity).traceAction("delete", 1, noteGuid);
                    } else {
                        isNoteDelete = true;

                        // 从已同步的便签，标记为被删除
                        ContentValues values = new ContentValues();
                        values.put("deleted", 1);
                        values.put("state", 2);
                        ContentProviderOperation operation =
                                ContentProviderOperation.newUpdate(NotesProvider.CONTENT_URI_NOTES).withSelection(
                                        "guid=?", params).withValues(values).build();
                        operations.add(operation);

                        NoteTraceUtil.getInstance(mActivity).traceAction("mark_delete", 1, noteGuid);
                    }
                } while (cursor.moveToNext());

                if (operations.size() > 0) {
                    applyBatch(cr, operations);

                    // Files are removed only after applyBatch returns; if it throws, the catch
                    // skips this loop and the files stay.
                    for (String folderNote : delFolderNotes) {
                        NoteManager.deleteNoteMutiFile(mActivity, folderNote);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "delete note exception:" + e.getMessage());
            // Any failure reports false, even if some notes were already marked.
            isNoteDelete = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return isNoteDelete;
    }

    /**
     * batch apply operation
     */
    final void applyBatch(ContentResolver cr, ArrayList<ContentProviderOperation> operations) throws OperationApplicationException, RemoteException {
        // All operations go to the provider in one applyBatch call; the list is cleared afterwards
        // so the caller can reuse it.
        cr.applyBatch("com.nearme.note", operations);
        operations.clear();
    }

    /**
     * 发送便签变更广播
     */
    final void sendNoteChangeBroadcast() {
        // Broadcast limited to the cloud package, saying note data changed and setting
        // NEED_RECOVERY.
        Intent intent = new Intent("com.coloros.cloud.action.DATA_CHANGED");
        intent.putExtra("DATA", "notes");
        intent.putExtra("NEED_RECOVERY", true);
        intent.setPackage("com.coloros.cloud");
        mActivity.sendBroadcast(intent);
    }

    /**
     * Called when a menu action finishes, with the action code that was started.
     */
    public interface ExecutorProgressListener {

        /**
         * 任务完成时的回调
         *
         * @param actionCode     菜单操作code
         */
        void onExecutorComplete(int actionCode);
    }
}
