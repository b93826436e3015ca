/*
 * Android service that synchronizes notes with a server as a chain of HTTP requests run one at a
 * time. Each sync first asks for a session id, then uploads locally new notes, then sends a sync
 * request listing local notes. The server's per-note commands become deletes, immediate saves, and
 * further upload and download tasks spliced into the chain. TaskInfo nodes form a singly linked
 * list whose current node is mRuningTaskInfo, and every finished HttpClientTask reaches
 * onPosExecuteRunsOnUI, which starts the next node or ends the sync. Results are written through
 * DBUtil and batched content provider operations, while progress and outcomes are broadcast as
 * ACTION_SYNCRONIZE_UPDATE intents; static flags shared with callers request syncs and let a
 * terminate stop the chain at its next check.
 */
package com.nearme.note.syncronize;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.nearme.note.R;
import com.nearme.note.data.BaseNoteInfo;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.DBUtil;
import com.nearme.note.db.NotesProvider;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.G;
import com.nearme.note.util.Log;
import com.nearme.note.util.DeviceInfoUtils;
import com.nearme.note.util.U;
import com.nearme.note.view.Setting;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SyncronizeService extends Service {
    public static final String ACTION_SYNCRONIZE_UPDATE = "action.syncronize.update";
    /**
     * Notification ids double as result codes in the "result" extra of the over broadcast and, for
     * four of them, as handler message codes that handleMessage turns into cancelNotify calls.
     */
    public static final int ID_NOTIFY_BEGIN = 999999997;
    public static final int ID_NOTIFY_EXCEPTION = 999999998;
    public static final int ID_NOTIFY_FINISH = 999999999;
    public static final int ID_NOTIFY_LOCAL_SPACE_IS_FULL = 999999993;
    public static final int ID_NOTIFY_NETWORK_UNANVAILABLE = 999999996;
    public static final int ID_NOTIFY_NET_SPACE_IS_FULL = 999999994;
    public static final int ID_NOTIFY_TERMINATE = 999999995;
    public static final int ID_NOTIFY_TIMEOUT = 999999992;
    /**
     * Equal to the HTTP status that onError routes to reSignin, which broadcasts this value as the
     * result.
     */
    public static final int ID_NOTIFY_TOKEN_OVERDUE = 401;
    /**
     * Handler message codes: 0 and 3 resend a terminate or stop intent, 1 restarts a sync, and 2
     * carries an Intent to broadcast.
     */
    public static final int MSG_BROADCAST = 2;
    public static final int MSG_REQUEST_STOP = 3;
    public static final int MSG_REQUEST_SYNCRONIZE = 1;
    public static final int MSG_REQUEST_TERMINATE = 0;
    private static final int RETRY_TIMES_IF_FAIL_TO_TERMINATE = 3;
    public static final int STATUS_CODE_SPACE_FULL = 507;
    public static final int STATUS_CODE_SUCCESS = 200;
    /**
     * Values for the "action_id" extra of ACTION_SYNCRONIZE_UPDATE broadcasts; updateUI,
     * updateUI_Progresss and broadcastSyncronizeOver choose among them.
     */
    public static final int SYNCRONIZE_ACTION_DELETE = 2;
    public static final int SYNCRONIZE_ACTION_INSERT_NOTE = 0;
    public static final int SYNCRONIZE_ACTION_MODIFIED_NOTE = 6;
    public static final int SYNCRONIZE_ACTION_OVER = 4;
    public static final int SYNCRONIZE_ACTION_PROGRESS = 5;
    public static final int SYNCRONIZE_ACTION_UPDATE_NOTE = 1;
    public static final int SYNCRONIZE_ACTION_UPDATE_STATE = 3;
    /**
     * Negative progress value sent while a new sync is being prepared, before any task has run.
     */
    public static final int SYNCRONIZE_PAEPARING = -2;
    public static final String TAG = "SyncronizeService";
    public static final String TAG_AUTO_SYNC = "auto_syncronize";
    public static final String TAG_STOP = "stop_sync";
    /**
     * Created in onCreate on the main thread and nulled in onDestroy; every delayed message and UI
     * broadcast of this class is posted through it.
     */
    private static StaticHandler mHandler;
    /**
     * Session id returned by the session request (id 6) and appended to the sync request URL as
     * jsessionid.
     */
    private static String sessionId;
    /**
     * Reported as "count" when a sync ends. It holds notes uploaded or downloaded, the modify log
     * taken after the sync reply, and one per note whose task could not be built
     * (onTaskInfoError).
     */
    private int mNoteCountShouldBeUploadedOrDownloaded;
    private NotificationManager mNotificationMgr;
    /**
     * Current node of the singly linked task chain. Non-null means a sync is in progress, which
     * onStartCommand uses to defer a new request; it is cleared when the chain ends or is
     * terminated.
     */
    private TaskInfo mRuningTaskInfo;
    public static boolean s_isSyncronizing = false;
    /**
     * Process-wide flag: work, excuteNextTaskAndRemove and getRequestSyncTaskInfo stop at their
     * next check when it is set, rather than anything being cancelled directly.
     */
    public static boolean s_isTerminateSyncronize = false;
    public static boolean s_isServiceStarted = false;
    private HttpClientTask mRuningTask = null;
    private int mRetryTimes = 0;
    private int mTaskCountFinished = 0;
    /**
     * Denominator of the progress percentage, scaled so uploads of new notes fill 0-60% and later
     * tasks 60-100%; see onResponse_requestUid and onResponse_requestSyncronize.
     */
    private int mTaskCount = 0;
    /**
     * Number of upload tasks for local new notes; when mTaskCountFinished reaches it, the queued
     * upload ops are applied.
     */
    private int mUploadTashCount = 0;
    /**
     * Set once the sync request's reply is handled, so the end of the chain finishes the sync
     * instead of sending another sync request.
     */
    private boolean isGetRequestSyncTaskInfo = false;
    /**
     * Read from each start command; when true, UI broadcasts are replaced by a widget refresh.
     */
    private boolean bFlagAutoSync = false;
    /**
     * Callbacks of HttpClientTask, dispatched by request id: 1 sync request, 2 upload, 3 and 4
     * file downloads for overridden and new notes, 6 session request.
     */
    private HttpClientTaskListener mHttpClientListener = new HttpClientTaskListener() {
        @Override
        public boolean onResponse(InputStream response, int requestId) {
            Log.d("[SysncroizeService]onResponse Stream");
            boolean returnValue = true;
            switch (requestId) {
                case 1:
                    returnValue = SyncronizeService.this.onResponse_requestSyncronize(response);
                    break;
                case 2:
                    returnValue = SyncronizeService.this.onResponse_requestUploadNote(response);
                    break;
                case 3:
                    returnValue = SyncronizeService.this.onResponse_requestDownloadFile(false);
                    break;
                case 4:
                    returnValue = SyncronizeService.this.onResponse_requestDownloadFile(true);
                    break;
                // The session reply does not count toward progress: it returns before
                // onOneTaskFinished, and onResponse_requestUid then builds the upload chain.
                case 6:
                    String[] sessionIdAndSsoid = XmlProcessing.readXmlResponse_requestSessionId_and_ssoid(response);
                    SyncronizeService.sessionId = sessionIdAndSsoid[0];
                    String ssoid = sessionIdAndSsoid[1];
                    // The account id is hashed with md5 before it is compared with and stored as
                    // the saved ssoid.
                    String ssoid2 = Setting.getInstance(SyncronizeService.this).md5(ssoid);
                    // a different account logged in: every local note must be uploaded again
                    if (G.isAnotherUser(SyncronizeService.this, ssoid2)) {
                        G.modifyAllNoteToNew(SyncronizeService.this);
                        SyncronizeService.this.updateUI("", 6);
                        Setting.getInstance(SyncronizeService.this).setSsoid(ssoid2);
                    }
                    SyncronizeService.this.onResponse_requestUid();
                    return true;
            }
            // Only successful responses advance the progress counter.
            if (returnValue) {
                SyncronizeService.this.onOneTaskFinished();
            }
            return returnValue;
        }

        @Override
        public boolean onResponse(String response) {
            Log.d("[SysncroizeService]onResponse String:" + response);
            return false;
        }

        @Override
        public boolean onError(int errorCode, int requestId) {
            Log.d("[SysncroizeService]onError " + errorCode);
            // These four codes are handled whatever the request and return true: -4 ends the sync
            // as a timeout, -3 as local space full, -2 recreates the HTTP client, 401 asks for a
            // new sign-in. Every other code returns false after the request-specific handling.
            switch (errorCode) {
                case -4:
                    SyncronizeService.terminate();
                    SyncronizeService.this.broadcastSyncronizeOver(SyncronizeService.ID_NOTIFY_TIMEOUT);
                    break;
                case -3:
                    SyncronizeService.this.handleIfLoacalSpaceFull();
                    break;
                case -2:
                    HttpClientTask.recreateHttpClient(SyncronizeService.this.getApplicationContext());
                    break;
                case 401:
                    SyncronizeService.this.reSignin();
                    break;
                default:
                    switch (requestId) {
                        case 1:
                            // A sync request failing with any status other than 200 ends the sync
                            // with ID_NOTIFY_EXCEPTION; an upload failure stops the sync only when
                            // the server reports 507.
                            if (errorCode != 200) {
                                SyncronizeService.terminate();
                                SyncronizeService.this.broadcastSyncronizeOver(SyncronizeService.ID_NOTIFY_EXCEPTION);
                                break;
                            }
                            break;
                        case 2:
                            switch (errorCode) {
                                case 507:
                                    SyncronizeService.this.handleIfNetSpaceFull();
                                    break;
                            }
                            break;
                        case 3:
                            // A failed file download drops the rest of this note's download tasks,
                            // so the chain resumes with the next note.
                            SyncronizeService.this.deleteCurNoteDownloadTask();
                            break;
                        case 4:
                            SyncronizeService.this.deleteCurNoteDownloadTask();
                            break;
                    }
                    return false;
            }
            return true;
        }

        @Override
        public void onPreExecuteRunsOnUI() {
        }

        @Override
        public void onPosExecuteRunsOnUI(int requestId, String response) {
            Log.d("[SysncroizeService]onPosExecuteRunsOnUI:" + response);
            // A null response marks the sync as failed; otherwise the next task is started, and
            // when none is left the sync ends as a success.
            if (response == null) {
                SyncronizeService.this.onSyncronizeOverRunsOnUI(false);
            } else if (!SyncronizeService.this.excuteNextTaskAndRemove(requestId)) {
                SyncronizeService.this.onSyncronizeOverRunsOnUI(true);
            }
        }
    };
    private ArrayList<ContentProviderOperation> mDBUploadOps = new ArrayList<>();
    private ArrayList<ContentProviderOperation> mDBInsertOps = new ArrayList<>();

    public static class StaticHandler extends Handler {
        WeakReference<SyncronizeService> mActivity;

        StaticHandler(SyncronizeService service) {
            this.mActivity = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            // The service is held weakly, so messages arriving after it has been collected are
            // dropped.
            SyncronizeService activity = this.mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.d("[SysncroizeService]onCreate ");
        super.onCreate();
        // Created here on the main thread, so intents posted by sendBroadcastOnUI are sent from
        // that thread even when queued from the worker thread started in excuteNextTaskAndRemove.
        mHandler = new StaticHandler(this);
        HttpClientTask.createHttpClient(getApplicationContext());
        s_isServiceStarted = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("[SyncronizeService]onStartCommand:" + startId);
        boolean isRuning = false;
        if (intent != null) {
            // The "SyncronizeService" extra marks a terminate request; TAG_STOP additionally stops
            // the service once the running task is cancelled.
            boolean isTerminate = intent.getBooleanExtra("SyncronizeService", false);
            this.bFlagAutoSync = intent.getBooleanExtra(TAG_AUTO_SYNC, false);
            if (isTerminate) {
                s_isTerminateSyncronize = true;
                boolean isStop = intent.getBooleanExtra(TAG_STOP, false);
                doTerminate(isStop);
                // Sent after doTerminate, which itself broadcasts ID_NOTIFY_TERMINATE when
                // cancelling succeeds, so receivers may see result 0 right after it.
                broadcastSyncronizeOver(0);
            } else {
                // Pending retries and delayed restarts are dropped before the new request is
                // judged.
                removeAllMsg();
                s_isTerminateSyncronize = false;
                if (this.mRuningTaskInfo != null) {
                    isRuning = true;
                }
                if (isRuning) {
                    // a sync is still running: stop it and request a new one shortly
                    s_isTerminateSyncronize = true;
                    requestDelayed();
                } else if (!NetUtil.isNetworkAvailable(getApplicationContext())) {
                    broadcastSyncronizeOver(ID_NOTIFY_NETWORK_UNANVAILABLE);
                    // Returns START_STICKY (1) here and skips the last_time record below; every
                    // other path returns START_REDELIVER_INTENT (3).
                    return 1;
                } else {
                    updateUI_Progresss(SYNCRONIZE_PAEPARING);
                    Setting setting = Setting.getInstance(null);
                    if (setting != null) {
                        setting.clearSyncLog();
                    }
                    this.mNoteCountShouldBeUploadedOrDownloaded = 0;
                    this.isGetRequestSyncTaskInfo = false;
                    // Fresh sync: counters and the sync log are reset, then the session request
                    // starts; its reply builds the upload chain.
                    work(getUidTaskInfo());
                }
            }
            // The time of each handled start command, terminate included, is kept in the
            // "need_sync" preferences.
            SharedPreferences syncdata = getSharedPreferences("need_sync", 0);
            syncdata.edit().putLong("last_time", System.currentTimeMillis()).commit();
        }
        return 3;
    }

    /**
     * Restarts the sync 500 ms later through MSG_REQUEST_SYNCRONIZE, which calls requestSyncronize
     * and so onStartCommand again; if the old chain is still current then, the request is deferred
     * once more.
     */
    private void requestDelayed() {
        Log.d("[SyncronizeService]requestDelayed***********************************************");
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 500L);
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                requestTerminateSyncronize(getApplicationContext());
                return;
            case 1:
                requestSyncronize(getApplicationContext());
                return;
            case 2:
                if (msg.obj != null) {
                    sendBroadcast((Intent) msg.obj);
                    return;
                }
                return;
            case 3:
                requestStopSyncronize(getApplicationContext());
                return;
            default:
                switch (msg.what) {
                    case ID_NOTIFY_BEGIN:
                    case ID_NOTIFY_EXCEPTION:
                    case ID_NOTIFY_FINISH:
                    case ID_NOTIFY_NETWORK_UNANVAILABLE:
                        cancelNotify(msg.what);
                        return;
                    default:
                        return;
                }
        }
    }

    /**
     * Starts one HttpClientTask for the given node and makes it the current task; the chain
     * advances only when onPosExecuteRunsOnUI calls excuteNextTaskAndRemove. Nothing runs when the
     * node is null or a terminate is pending, which leaves the previous node current.
     */
    private void work(TaskInfo taskinfo) {
        Log.d("[SyncronizeService]work");
        if (taskinfo == null || isTerminated()) {
            return;
        }
        int requestId = taskinfo.requestId;
        HttpClientTask task;
        if (requestId != 4 && requestId != 3) {
            // Requests other than 3 and 4 send the node's XML body and its upload file list; ids 3
            // and 4 write the response to the node's save path.
            task = new HttpClientTask(requestId, taskinfo.url, this.mHttpClientListener, (byte) 2);
            task.setRequestBody(taskinfo.getRequestBody());
            task.setUploadFileList(taskinfo.uploadFileList);
        } else {
            // file download tasks
            task = new HttpClientTask(requestId, taskinfo.url, this.mHttpClientListener, (byte) 1);
            task.setFilePath(taskinfo.getDownloadFileSavePath());
        }
        task.setResponseType(taskinfo.responseType);
        task.execute(new Void[0]);
        // Recorded after execute so doTerminate can cancel the task while it runs.
        this.mRuningTask = task;
        this.mRuningTaskInfo = taskinfo;
    }

    /**
     * Each retry resends the terminate or stop intent 500 ms later via handleMessage. doTerminate
     * stops retrying after three failed attempts, and mRetryTimes is reset only by a successful
     * cancel.
     */
    private void retryDoTerminate(boolean isStop) {
        this.mRetryTimes++;
        if (isStop) {
            mHandler.removeMessages(3);
            mHandler.sendEmptyMessageDelayed(3, 500L);
            return;
        }
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 500L);
    }

    @Override
    public void onDestroy() {
        Log.d("[SyncronizeService]onDestroy");
        // Messages are removed before mHandler is nulled, and the static syncing flag is cleared
        // so callers no longer see a sync running.
        removeAllMsg();
        mHandler = null;
        this.mRuningTask = null;
        this.mRuningTaskInfo = null;
        setIsSyncronizing(false);
        cancelAllNotify();
        HttpClientTask.shutdownHttpClient();
        super.onDestroy();
    }

    /**
     * Advances the current node to this note's FLAG_DOWNLOAD_TASK_FINAL task, so the next
     * excuteNextTaskAndRemove moves on to the following note without saving this one. If no such
     * task follows, the node becomes null and the chain ends.
     */
    protected void deleteCurNoteDownloadTask() {
        Log.d("SyncronizeService]deleteCurNoteDownloadTask");
        // skip the remaining download tasks of the current note
        while (this.mRuningTaskInfo != null && this.mRuningTaskInfo.taskFlag != TaskInfo.FLAG_DOWNLOAD_TASK_FINAL) {
            this.mRuningTaskInfo = this.mRuningTaskInfo.nextTask;
        }
    }

    /**
     * These error handlers only set the terminate flag and broadcast the reason; the running task
     * completes on its own and excuteNextTaskAndRemove then starts nothing further.
     */
    private void handleIfNetSpaceFull() {
        Log.d("SyncronizeService]handleIfNetSpaceFull");
        terminate();
        broadcastSyncronizeOver(ID_NOTIFY_NET_SPACE_IS_FULL);
    }

    private void handleIfLoacalSpaceFull() {
        Log.d("SyncronizeService]handleIfLoacalSpaceFull");
        terminate();
        broadcastSyncronizeOver(ID_NOTIFY_LOCAL_SPACE_IS_FULL);
    }

    private void reSignin() {
        Log.d("Token overdue");
        terminate();
        broadcastSyncronizeOver(401);
    }

    /**
     * Only sets the flag; the chain notices it in work, excuteNextTaskAndRemove and
     * getRequestSyncTaskInfo.
     */
    private static void terminate() {
        s_isTerminateSyncronize = true;
    }

    /**
     * Ends a sync on the UI callback path. Remaining upload ops are applied first so notes already
     * uploaded are recorded even on failure. A terminated sync clears the flag and broadcasts
     * nothing here.
     */
    protected void onSyncronizeOverRunsOnUI(boolean isSuccess) {
        if (this.mDBUploadOps.size() > 0) {
            applyUploadOps(getContentResolver());
        }
        this.mRuningTask = null;
        this.mRuningTaskInfo = null;
        setIsSyncronizing(false);
        if (s_isTerminateSyncronize) {
            s_isTerminateSyncronize = false;
        } else if (isSuccess) {
            updateUI_Progresss(100);
            broadcastSyncronizeOver(999999999);
        } else {
            broadcastSyncronizeOver(ID_NOTIFY_EXCEPTION);
        }
    }

    /**
     * Counts the upload tasks of local new notes. Example: 6 tasks give ceil(6 * 100 / 60) = 10,
     * so each finished task adds 10% and the 6 uploads reach 60%. mUploadTashCount is reset here
     * and then counts this sync's upload tasks.
     */
    protected boolean onResponse_requestUid() {
        TaskInfo mUploadTaskInfo = new TaskInfo();
        appendUploadTaskOfLocalNewNote(getApplicationContext(), mUploadTaskInfo);
        // The empty head node becomes current, so when the session task's onPosExecuteRunsOnUI
        // calls excuteNextTaskAndRemove, the first upload starts; with no uploads, the sync
        // request is built instead.
        this.mRuningTaskInfo = mUploadTaskInfo;
        TaskInfo mUploadTaskInfo2 = mUploadTaskInfo.nextTask;
        this.mTaskCount = 0;
        this.mTaskCountFinished = 0;
        this.mUploadTashCount = 0;
        while (mUploadTaskInfo2 != null) {
            int requestId = mUploadTaskInfo2.requestId;
            if (requestId == 2) {
                this.mNoteCountShouldBeUploadedOrDownloaded++;
            } else if ((requestId == 4 || requestId == 3) && mUploadTaskInfo2.taskFlag == TaskInfo.FLAG_DOWNLOAD_TASK_FINAL) {
                this.mNoteCountShouldBeUploadedOrDownloaded++;
            }
            mUploadTaskInfo2 = mUploadTaskInfo2.nextTask;
            this.mTaskCount++;
            this.mUploadTashCount++;
        }
        // uploads of local new notes make up the first 60% of the progress
        this.mTaskCount = (int) Math.ceil(this.mTaskCount * 100.0f / 60.0f);
        Log.d("[SyncronizeService]onResponse_requestUid mTaskCount =" + this.mTaskCount);
        // Progress restarts at 0 once the upload chain is known.
        updateUI_Progresss(0);
        return true;
    }

    /**
     * Called after every file download. Intermediate files only return true; the note is written
     * when its FLAG_DOWNLOAD_TASK_FINAL task completes, which is appended after all of the note's
     * other files.
     */
    protected boolean onResponse_requestDownloadFile(boolean isNew) {
        Log.d("SyncronizeService]onResponse_requestDownloadFile isNew: " + isNew);
        if (this.mRuningTaskInfo != null && this.mRuningTaskInfo.taskFlag == TaskInfo.FLAG_DOWNLOAD_TASK_FINAL) {
            Log.d("SyncronizeService]onResponse_requestDownloadFile save note! ");
            Context ctx = getApplicationContext();
            NoteInfo info = this.mRuningTaskInfo.noteInfo;
            info.setAfterDownloaded(ctx);
            info.setThumbInfoForAllNoteList();
            // An override download, or a new note whose guid already exists, replaces the stored
            // note and its attributes and counts as modified; otherwise the note is inserted and
            // counts as new.
            if (!isNew || DBUtil.isExistNote(ctx, info.getGuid())) {
                DBUtil.deleteNoteAttributesForSync(ctx, info);
                DBUtil.updateNote(getApplicationContext(), info);
                Setting setting = Setting.getInstance(getApplicationContext());
                if (setting != null) {
                    setting.setSyncLog_modify(setting.getSyncLog_modify() + 1);
                }
            } else {
                DBUtil.insertNote(getApplicationContext(), info);
                Setting setting2 = Setting.getInstance(ctx);
                if (setting2 != null) {
                    setting2.setSyncLog_new(setting2.getSyncLog_new() + 1);
                }
            }
            if (!TextUtils.isEmpty(this.mRuningTaskInfo.noteInfo.getContent())) {
                updateUI(this.mRuningTaskInfo.noteInfo, isNew);
            }
            // Released once saved so the chain no longer holds the note data.
            this.mRuningTaskInfo.noteInfo = null;
            Log.d("[SyncronizeService]--------One Download Task Finish-----------------isNew:" + isNew);
            return true;
        }
        return true;
    }

    protected boolean isFinish() {
        return this.mRuningTaskInfo == null;
    }

    private void outputCurrentThreadInfo() {
        long tid = Thread.currentThread().getId();
        String name = Thread.currentThread().getName();
        Log.d("tid: " + tid + " tname:" + name);
    }

    /**
     * Returns true when another task was started or is being prepared, and false when the sync is
     * finished or terminated, in which case the caller ends the sync as a success.
     */
    protected boolean excuteNextTaskAndRemove(int requestId) {
        Log.d("SyncronizeService]excuteNextTaskAndRemove: " + requestId);
        boolean returnvalue = false;
        if (isTerminated()) {
            Log.d("SyncronizeService]excuteNextTaskAndRemove: terminated!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        } else if (this.mRuningTaskInfo != null) {
            TaskInfo removeTaskInfo = this.mRuningTaskInfo;
            TaskInfo nextTask = removeTaskInfo.nextTask;
            if (nextTask != null) {
                work(nextTask);
                returnvalue = true;
            } else if (!this.isGetRequestSyncTaskInfo) {
                // building the sync request reads the whole note list, so do it off the UI thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        TaskInfo SyncTaskInfo = SyncronizeService.this.getRequestSyncTaskInfo();
                        if (SyncTaskInfo != null) {
                            // If a terminate arrives during the note scan, no request is built, no
                            // task starts and the current node remains.
                            SyncronizeService.this.work(SyncTaskInfo);
                        }
                    }
                }).start();
                returnvalue = true;
            } else {
                this.mRuningTaskInfo = null;
            }
        }
        return returnvalue;
    }

    /**
     * Parses the guid the server acknowledged; an empty guid means failure, and the false return
     * keeps onOneTaskFinished from counting the task.
     */
    protected boolean onResponse_requestUploadNote(InputStream response) {
        boolean returnValue = false;
        String guid = XmlProcessing.readXmlResponse_requestUploadNote(response);
        if (!TextUtils.isEmpty(guid)) {
            Log.d("[SyncronizeService]onResponse_requestUploadNote success!");
            Context ctx = getApplicationContext();
            DBUtil.updateNoteAfterUploadSuccessfully(ctx, guid);
            // Three operations are queued per note: the note row gets state 3 and uid 1, its
            // attribute rows with state 2 are deleted, and the remaining attribute rows get state
            // 3 and version 1.
            ContentValues values = new ContentValues();
            values.put("state", (Integer) 3);
            values.put("uid", (Integer) 1);
            this.mDBUploadOps.add(ContentProviderOperation.newUpdate(NotesProvider.CONTENT_URI_NOTES).withSelection("guid=?", new String[]{guid}).withValues(values).build());
            this.mDBUploadOps.add(ContentProviderOperation.newDelete(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES).withSelection("note_guid=? and state=?", new String[]{guid, String.valueOf(2)}).build());
            ContentValues values2 = new ContentValues();
            values2.put("state", (Integer) 3);
            values2.put("version", (Integer) 1);
            this.mDBUploadOps.add(ContentProviderOperation.newUpdate(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES).withSelection("note_guid=?", new String[]{guid}).withValues(values2).build());
            // At more than 150 queued operations (51 notes at 3 each) the batch is applied now.
            // The rest is applied in onOneTaskFinished or when the sync ends.
            if (this.mDBUploadOps.size() > 150) {
                applyUploadOps(ctx.getContentResolver());
            }
            updateUI(guid, 3);
            returnValue = true;
            // The sync log counts override uploads (FLAG_UPLOAD_MODIFIES) as modified and all
            // others as new.
            if (this.mRuningTaskInfo != null) {
                if (this.mRuningTaskInfo.taskFlag == TaskInfo.FLAG_UPLOAD_MODIFIES) {
                    Setting setting = Setting.getInstance(getApplicationContext());
                    if (setting != null) {
                        setting.setSyncLog_modify(setting.getSyncLog_modify() + 1);
                    }
                } else {
                    Setting setting2 = Setting.getInstance(getApplicationContext());
                    if (setting2 != null) {
                        setting2.setSyncLog_new(setting2.getSyncLog_new() + 1);
                    }
                }
            }
        } else {
            Log.d("[SyncronizeService]onResponse_requestUploadNote fail!!!");
        }
        return returnValue;
    }

    /**
     * Handles the sync request reply: each listed note carries a server command, which
     * parseForUploadAndDownload turns into immediate deletes, saves of text-only notes, and new
     * upload and download tasks spliced after the current node.
     */
    public boolean onResponse_requestSyncronize(InputStream response) {
        Log.d("[SyncronizeService]onResponse_requestSyncronize:");
        // Set first, so the end of the chain finishes the sync even when the reply is empty.
        this.isGetRequestSyncTaskInfo = true;
        ArrayList<NoteInfo> notesInfo = null;
        if (response != null) {
            notesInfo = new ArrayList<>();
            // The reply also yields the session id kept in G.s_sessionID.
            G.s_sessionID = XmlProcessing.readXmlResponse_requestSyncronize(response, notesInfo);
        }
        Context ctx = getApplicationContext();
        // Both lists start with empty head nodes so appending needs no null check; only the nodes
        // after each head are real tasks.
        TaskInfo UploadFileTaskInfo = new TaskInfo();
        TaskInfo curUploadTaskInfo = UploadFileTaskInfo;
        TaskInfo downloadNoteTaskInfo = new TaskInfo();
        TaskInfo curDownloadTaskInfo = downloadNoteTaskInfo;
        if (notesInfo != null && notesInfo.size() > 0) {
            curUploadTaskInfo = parseForUploadAndDownload(ctx, notesInfo, curUploadTaskInfo, curDownloadTaskInfo);
            notesInfo.clear();
        }
        // download tasks run after the upload tasks
        curUploadTaskInfo.nextTask = downloadNoteTaskInfo.nextTask;
        TaskInfo nextTask = UploadFileTaskInfo.nextTask;
        Setting setting = Setting.getInstance(getApplicationContext());
        if (setting != null) {
            // The log was cleared when the sync started, so at this point the modify log holds the
            // text-only notes saved during parsing; they are added to the reported count.
            this.mNoteCountShouldBeUploadedOrDownloaded += setting.getSyncLog_modify();
        }
        updateUI_Progresss(60);
        if (nextTask != null) {
            Log.d("[SyncronizeService]onResponse_requestSyncronize----Start Syncronize data");
            // Undoes the 100/60 scaling of onResponse_requestUid to recover the upload count, then
            // counts new tasks on top. Example: 6 uploads gave 10, and 10 * 60 / 100 = 6; with 4
            // new tasks the count is 10, ceil((10 - 6) * 100 / 40) = 10, and mTaskCountFinished
            // starts at 10 * 60 / 100 = 6, i.e. 60%. The onOneTaskFinished call for this reply
            // then makes it 7 of 10.
            this.mTaskCount = (this.mTaskCount * 60) / 100;
            int uploadTasks = this.mTaskCount;
            if (this.mRuningTaskInfo != null) {
                // The new tasks are spliced after the current node, the sync request's own node,
                // so excuteNextTaskAndRemove reaches them next.
                this.mRuningTaskInfo.nextTask = nextTask;
                this.mTaskCountFinished = 0;
                while (nextTask != null) {
                    int requestId = nextTask.requestId;
                    if (requestId == 2) {
                        this.mNoteCountShouldBeUploadedOrDownloaded++;
                    } else if ((requestId == 4 || requestId == 3) && nextTask.taskFlag == TaskInfo.FLAG_DOWNLOAD_TASK_FINAL) {
                        this.mNoteCountShouldBeUploadedOrDownloaded++;
                    }
                    nextTask = nextTask.nextTask;
                    this.mTaskCount++;
                }
                // the remaining tasks fill the last 40% of the progress
                this.mTaskCount = (int) Math.ceil(((this.mTaskCount - uploadTasks) * 100) / 40.0f);
                this.mTaskCountFinished = (this.mTaskCount * 60) / 100;
                Log.d("[SyncronizeService]onResponse_requestSyncronize mTaskCount =" + this.mTaskCount);
                Log.d("[SyncronizeService]onResponse_requestSyncronize mTaskCountFinished =" + this.mTaskCountFinished);
            } else {
                Log.w("[SyncronizeService]onResponse_requestSyncronize mRuningTaskInfo == null");
            }
        } else {
            Log.d("[SyncronizeService]onResponse_requestSyncronize----No need Syncronize!");
        }
        return true;
    }

    /** Applies the queued synced-state updates of uploaded notes and empties the queue. */
    private void applyUploadOps(ContentResolver cr) {
        try {
            cr.applyBatch("com.nearme.note", this.mDBUploadOps);
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.d("[DBUtil] updateNoteAfterUploadSuccessfully exception");
        } catch (OperationApplicationException e2) {
            e2.printStackTrace();
            Log.d("[DBUtil] updateNoteAfterUploadSuccessfully exception");
        }
        // Cleared even when the batch fails, so failed operations are not retried.
        this.mDBUploadOps.clear();
    }

    /**
     * Called for each successful response except the session reply.
     */
    private void onOneTaskFinished() {
        this.mTaskCountFinished++;
        Log.d("[SyncronizeService]onOneTaskFinished() mTaskCountFinished=" + this.mTaskCountFinished + "mTaskCount=" + this.mTaskCount);
        // Matches when the last upload of a local new note finishes, because mTaskCountFinished
        // restarts at 0 in onResponse_requestUid and mUploadTashCount holds the number of those
        // uploads.
        if (this.mTaskCountFinished == this.mUploadTashCount && this.mDBUploadOps.size() > 0) {
            applyUploadOps(getContentResolver());
        }
        // Progress is capped at 96 until onSyncronizeOverRunsOnUI sends 100. With mTaskCount 0 (no
        // uploads and an empty sync reply) the float division gives infinity, which the second
        // branch caps at 96.
        float per = (float) this.mTaskCountFinished / this.mTaskCount * 100.0f;
        if (per < 96.0f) {
            updateUI_Progresss((int) per);
        } else if (per >= 96.0f) {
            updateUI_Progresss(96);
        }
    }

    /**
     * Builds one upload task per locally new note, appends it after curUploadFileTaskInfo and
     * returns the new tail.
     */
    private TaskInfo appendUploadTaskOfLocalNewNote(Context ctx, TaskInfo curUploadFileTaskInfo) {
        Log.d("[SyncronizeService]appendUploadTaskOfLocalNewNote");
        ArrayList<NoteInfo> notesInfo = new ArrayList<>();
        DBUtil.queryAllNoteInfoOfLoacalNewNote(ctx, notesInfo);
        if (notesInfo != null) {
            int size = notesInfo.size();
            for (int i = 0; i < size; i++) {
                NoteInfo completeInfo = notesInfo.get(i);
                // Notes of sort 0 or 3 are uploaded with their stored attributes; any other sort
                // is sent as one attribute describing the note itself, with type 0 for sort 1 and
                // 1 otherwise, carrying the note's state and guid.
                if (completeInfo.getSort() == 0 || completeInfo.getSort() == 3) {
                    completeInfo.clearAttributes();
                    ArrayList<NoteAttribute> attrs = new ArrayList<>();
                    DBUtil.queryNoteAttributes(ctx, attrs, completeInfo.getGuid(), false, false);
                    for (NoteAttribute stored : attrs) {
                        completeInfo.addAttribute(stored);
                    }
                } else {
                    NoteAttribute attr = new NoteAttribute();
                    attr.state = completeInfo.getState();
                    attr.type = completeInfo.getSort() == 1 ? 0 : 1;
                    attr.attrGuid = completeInfo.getGuid();
                    completeInfo.clearAttributes();
                    completeInfo.addAttribute(attr);
                }
                // A note without attributes gets no task, but onTaskInfoError still counts it in
                // the reported total.
                if (completeInfo.getAttributes().size() > 0) {
                    String requestUploadXml = completeInfo.toXml(false);
                    String requestUploadXml2 = XmlProcessing.createTag("list", requestUploadXml);
                    String[] filelist = completeInfo.getUploadFileList(false);
                    // The request body wraps the note XML in list and request tags with version 3.
                    TaskInfo inf = new TaskInfo(filelist, XmlProcessing.createTag("request", requestUploadXml2, "version=\"3\""));
                    inf.taskFlag = TaskInfo.FLAG_UPLOAD_NEW;
                    curUploadFileTaskInfo.nextTask = inf;
                    curUploadFileTaskInfo = inf;
                    Log.d("[SyncronizeService]appendUploadTaskOfLocalNewNote:" + requestUploadXml2);
                } else {
                    onTaskInfoError();
                    Log.d("[SyncronizeService]appendUploadTaskOfLocalNewNote error!!! no attrs");
                }
            }
        }
        return curUploadFileTaskInfo;
    }

    /**
     * Reads the server's per-note commands from info.getState(). It appends uploads after
     * curUploadTaskInfo and downloads after curDownloadTaskInfo, and returns the new upload tail.
     * The download tail is kept locally and reaches the caller through the head node.
     */
    private TaskInfo parseForUploadAndDownload(Context ctx, ArrayList<NoteInfo> notesInfo, TaskInfo curUploadTaskInfo, TaskInfo curDownloadTaskInfo) {
        Log.d("[SyncronizeService]parseForUploadAndDownload");
        if (notesInfo != null) {
            int size = notesInfo.size();
            Log.d("[SyncronizeService]parseForUploadAndDownload notesInfo.size()=" + notesInfo.size());
            for (int i = 0; i < size; i++) {
                NoteInfo info = notesInfo.get(i);
                if (info != null) {
                    // the state holds the command sent by the server
                    switch (info.getState()) {
                        case 12: {
                            // upload override
                            Log.d("[SyncronizeService]parseForUploadAndDownload SERVICE_CMD_UPLOAD_OVERRIDE");
                            // The full local note is reloaded, since the server's entry supplies
                            // the guid. The task keeps the server's entry in noteInfo and is
                            // flagged FLAG_UPLOAD_MODIFIES, so its success counts as a modify.
                            NoteInfo completeInfo = DBUtil.queryNoteInfo(ctx, info.getGuid());
                            if (completeInfo != null) {
                                if (completeInfo.getSort() == 0 || completeInfo.getSort() == 3) {
                                    completeInfo.clearAttributes();
                                    ArrayList<NoteAttribute> attrs = new ArrayList<>();
                                    DBUtil.queryNoteAttributes(ctx, attrs, completeInfo.getGuid(), false, false);
                                    for (NoteAttribute stored : attrs) {
                                        completeInfo.addAttribute(stored);
                                    }
                                } else {
                                    NoteAttribute attr = new NoteAttribute();
                                    attr.state = completeInfo.getState();
                                    attr.type = completeInfo.getSort() == 1 ? 0 : 1;
                                    attr.attrGuid = completeInfo.getGuid();
                                    completeInfo.clearAttributes();
                                    completeInfo.addAttribute(attr);
                                }
                                if (completeInfo.getAttributes().size() > 0) {
                                    String requestUploadXml = completeInfo.toXml(true);
                                    String requestUploadXml2 = XmlProcessing.createTag("list", requestUploadXml);
                                    String[] filelist = completeInfo.getUploadFileList(true);
                                    TaskInfo inf = new TaskInfo(filelist, XmlProcessing.createTag("request", requestUploadXml2, "version=\"3\""));
                                    inf.noteInfo = info;
                                    inf.taskFlag = TaskInfo.FLAG_UPLOAD_MODIFIES;
                                    curUploadTaskInfo.nextTask = inf;
                                    curUploadTaskInfo = inf;
                                    Log.d("[SyncronizeService]parseForUploadAndDownload:" + requestUploadXml2);
                                    break;
                                }
                                onTaskInfoError();
                                Log.d("[SyncronizeService][Error!!!]parseForUploadAndDownload SERVICE_CMD_UPLOAD_OVERRIDE no attrs!");
                                break;
                            }
                            Log.d("[SyncronizeService][Error!!!]parseForUploadAndDownload SERVICE_CMD_UPLOAD_OVERRIDE NULL");
                            onTaskInfoError();
                            break;
                        }
                        case 13: {
                            // delete
                            Log.d("[SyncronizeService] parseForUploadAndDownload: SERVICE_CMD_DELETE");
                            // A note open in a viewer or editor is not deleted; only the deleted
                            // flag is set for it.
                            if (isNoteViewingOrEditing(info.getGuid())) {
                                setNoteDeleted_ViewingOrEditing(true);
                                break;
                            }
                            // Deleted right away, without a task; the UI gets action 2 and the
                            // delete log is incremented.
                            info.deleteNote(ctx, true);
                            updateUI(info.getGuid(), 2);
                            Setting setting = Setting.getInstance(null);
                            if (setting != null) {
                                setting.setSyncLog_delete(setting.getSyncLog_delete() + 1);
                            }
                            break;
                        }
                        case 14:
                            // download override
                            Log.d("[SyncronizeService] parseForUploadAndDownload: SERVICE_CMD_DOWNLOAD_OVERRIDE");
                            // An open note gets no download task, so its local version is kept in
                            // this sync.
                            if (!isNoteViewingOrEditing(info.getGuid())) {
                                curDownloadTaskInfo = appendDownloadNoteTask(false, info, curDownloadTaskInfo);
                                break;
                            } else {
                                Log.d("[SyncronizeService] parseForUploadAndDownload: SERVICE_CMD_DOWNLOAD_OVERRIDE----isNoteViewingOrEditing");
                                break;
                            }
                        case 15:
                            // download new
                            Log.d("[SyncronizeService] parseForUploadAndDownload: SERVICE_CMD_DOWNLOAD_NEW");
                            curDownloadTaskInfo = appendDownloadNoteTask(true, info, curDownloadTaskInfo);
                            break;
                        case 16:
                            // upload after resolving a conflict
                            Log.d("[SyncronizeService]parseForUploadAndDownload SERVICE_CMD_UPLOAD_AFTER_RESOLVE");
                            if (!isNoteViewingOrEditing(info.getGuid())) {
                                // The note is removed from the list under its old guid, the local
                                // copy is announced as new under the guid NoteInfo.renameGuid
                                // gives it, and the server's version is then downloaded as a new
                                // note under the original guid.
                                updateUI(info.getGuid(), 2);
                                NoteInfo newNote = NoteInfo.renameGuid(ctx, info.getGuid(), true);
                                if (newNote != null) {
                                    updateUI(newNote, true);
                                } else {
                                    Log.d("[SyncronizeService][Error!!!]parseForUploadAndDownload SERVICE_CMD_UPLOAD_AFTER_RESOLVE NULL");
                                }
                                curDownloadTaskInfo = appendDownloadNoteTask(true, info, curDownloadTaskInfo);
                                break;
                            } else {
                                Log.d("[SyncronizeService]parseForUploadAndDownload SERVICE_CMD_UPLOAD_AFTER_RESOLVE: not deal!!!");
                                break;
                            }
                        default:
                            break;
                    }
                }
            }
            // Inserts of text-only new notes still queued by appendDownloadNoteTask (50 or fewer)
            // are applied after all commands are read.
            if (this.mDBInsertOps.size() > 0) {
                try {
                    ctx.getContentResolver().applyBatch("com.nearme.note", this.mDBInsertOps);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (OperationApplicationException e2) {
                    e2.printStackTrace();
                }
                this.mDBInsertOps.clear();
            }
        }
        return curUploadTaskInfo;
    }

    /**
     * Appends thumbnail and data download tasks for every attribute whose type and state are not
     * 2, returning the new download tail. Request id 4 marks a new note and 3 an override, which
     * decides in onResponse_requestDownloadFile whether the note is inserted or updated.
     */
    private TaskInfo appendDownloadNoteTask(boolean isNew, NoteInfo info, TaskInfo curDownloadTaskInfo) {
        String dataUrl;
        if (isNew) {
            G.createNoteFloder(info.getGuid());
        } else {
            String folder = G.getNoteFolderPath(info.getGuid());
            if (!FileUtil.isFileExist(folder)) {
                Log.d("!!!!!!!!!!!note download folder not exist!!!!!!!!!!!!");
            }
        }
        Log.d("[SyncronizeService] ADD DOWNLOAD TASK:  info.getAttributes().size()=" + info.getAttributes().size());
        Log.d("[SyncronizeService] ADD DOWNLOAD TASK:  info.guid=" + info.getGuid());
        TaskInfo oldTaskInfo = curDownloadTaskInfo;
        boolean bShouldDownloadFile = false;
        int size = info.getAttributes().size();
        for (int index = 0; index < size; index++) {
            NoteAttribute attr = info.getAttributes().get(index);
            if (attr != null && attr.type != 2 && attr.state != 2) {
                bShouldDownloadFile = true;
                String thumbUrl = null;
                int thumbLen = attr.getThumbLenExtra();
                // A positive length with an empty URL abandons the whole note: the tasks already
                // appended for it are cut off at oldTaskInfo, the error is counted, and the
                // previous tail is returned.
                if (thumbLen > 0) {
                    thumbUrl = attr.getThumbUrlExtra();
                    if (TextUtils.isEmpty(thumbUrl)) {
                        Log.d("!!!!!!!!!!!!!!!!download url is null!!!!!!!!!!!!!!!!!!!!");
                        oldTaskInfo.nextTask = null;
                        onTaskInfoError();
                        return oldTaskInfo;
                    }
                    TaskInfo inf = new TaskInfo();
                    inf.url = thumbUrl;
                    if (isNew) {
                        inf.requestId = 4;
                    } else {
                        inf.requestId = 3;
                    }
                    // A .gif thumbnail is saved at the attribute's gif data path instead of the
                    // thumbnail path.
                    if (thumbUrl.endsWith(".gif")) {
                        inf.setDownloadFileSavePath(attr.getDataFilePathForGif(info.getGuid()));
                    } else {
                        inf.setDownloadFileSavePath(attr.getThumbFilepath(info.getGuid()));
                    }
                    inf.responseType = 1;
                    curDownloadTaskInfo.nextTask = inf;
                    curDownloadTaskInfo = inf;
                }
                Log.d("[SyncronizeService] ADD DOWNLOAD TASK: (thumbfile,len,url) " + thumbLen + "," + thumbUrl);
                int dataLen = attr.getDataLenExtra();
                if (dataLen > 0) {
                    dataUrl = attr.getDataUrlExtra();
                    if (TextUtils.isEmpty(dataUrl)) {
                        Log.d("!!!!!!!!!!!!!!!!download url is null!!!!!!!!!!!!!!!!!!!!");
                        oldTaskInfo.nextTask = null;
                        onTaskInfoError();
                        return oldTaskInfo;
                    }
                    TaskInfo inf2 = new TaskInfo();
                    inf2.url = dataUrl;
                    if (isNew) {
                        inf2.requestId = 4;
                    } else {
                        inf2.requestId = 3;
                    }
                    inf2.setDownloadFileSavePath(attr.getDataFilePath(info.getGuid()));
                    inf2.responseType = 1;
                    curDownloadTaskInfo.nextTask = inf2;
                    curDownloadTaskInfo = inf2;
                } else {
                    // Used only by the log line below.
                    dataUrl = thumbUrl;
                }
                Log.d("[SyncronizeService] ADD DOWNLOAD TASK: (datafile,len,url) " + dataLen + "," + dataUrl);
            }
        }
        // With no file to fetch, the note is saved during parsing and no task is added, so the
        // returned tail stays unchanged.
        if (!bShouldDownloadFile) {
            // text only: the note can be saved right away
            info.setAfterDownloaded(getApplicationContext());
            info.setThumbInfoForAllNoteList();
            if (!isNew || DBUtil.isExistNote(getApplicationContext(), info.getGuid())) {
                DBUtil.deleteNoteAttributesForSync(getApplicationContext(), info);
                DBUtil.updateNote(getApplicationContext(), info);
                Setting setting = Setting.getInstance(getApplicationContext());
                if (setting != null) {
                    setting.setSyncLog_modify(setting.getSyncLog_modify() + 1);
                }
            } else if (!TextUtils.isEmpty(info.getContent())) {
                ContentValues values = new ContentValues();
                values.put("guid", info.getGuid());
                values.put("updated", Long.valueOf(info.getUpdated()));
                values.put("created", Long.valueOf(info.getCreated()));
                values.put("version", Integer.valueOf(info.getVersion()));
                values.put("sort", Integer.valueOf(info.getSort()));
                values.put("created_console", Integer.valueOf(info.getCreateConsole()));
                values.put("uid", Integer.valueOf(info.getOwner()));
                values.put("para", Integer.valueOf(info.getBackgroudRes()));
                values.put("thumb_filename", info.getContent());
                values.put("thumb_type", Integer.valueOf(info.getThumbType()));
                values.put("state", Integer.valueOf(info.getState()));
                // The notes row is queued for a batch insert while DBUtil.insertNote is called
                // with false; the batch is applied here once it holds more than 50 rows, and the
                // rest in parseForUploadAndDownload.
                this.mDBInsertOps.add(ContentProviderOperation.newInsert(NotesProvider.CONTENT_URI_NOTES).withValues(values).build());
                DBUtil.insertNote(getContentResolver(), info, false);
                if (this.mDBInsertOps.size() > 50) {
                    try {
                        getContentResolver().applyBatch("com.nearme.note", this.mDBInsertOps);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (OperationApplicationException e2) {
                        e2.printStackTrace();
                    }
                    this.mDBInsertOps.clear();
                }
                Setting setting2 = Setting.getInstance(getApplicationContext());
                if (setting2 != null) {
                    setting2.setSyncLog_new(setting2.getSyncLog_new() + 1);
                }
            }
            updateUI(info, isNew);
            Log.d("[SyncronizeService]-----One Download Task Finish--Only Text,isNew:" + isNew + "," + info.getGuid());
        } else if (oldTaskInfo == curDownloadTaskInfo) {
            onTaskInfoError();
            oldTaskInfo.nextTask = null;
            return oldTaskInfo;
        } else {
            // the last download task of the note saves it
            curDownloadTaskInfo.noteInfo = info;
            curDownloadTaskInfo.taskFlag = TaskInfo.FLAG_DOWNLOAD_TASK_FINAL;
        }
        return curDownloadTaskInfo;
    }

    /**
     * Adds a note that could not be scheduled to the total reported when the sync ends.
     */
    private void onTaskInfoError() {
        this.mNoteCountShouldBeUploadedOrDownloaded++;
    }

    /**
     * Sends action 5 with the progress: -2 while preparing, 0 to 96 while tasks finish, 60 at the
     * sync reply and 100 on success.
     */
    private void updateUI_Progresss(int p) {
        Log.d("[SyncronizeService]updateUI_Progresss:" + p);
        Intent intent = new Intent(ACTION_SYNCRONIZE_UPDATE);
        intent.putExtra("action_id", 5);
        intent.putExtra("progress", p);
        sendBroadcastOnUI(intent);
    }

    private void updateUI(String guid, int action) {
        Log.d("[SyncronizeService]updateUI:" + action);
        Intent intent = new Intent(ACTION_SYNCRONIZE_UPDATE);
        intent.putExtra("action_id", action);
        intent.putExtra("note_guid", guid);
        sendBroadcastOnUI(intent);
    }

    private void updateUI(NoteInfo info, boolean isNew) {
        Log.d("[SyncronizeService]updateUI");
        Intent intent = new Intent(ACTION_SYNCRONIZE_UPDATE);
        if (isNew) {
            intent.putExtra("action_id", 0);
        } else {
            intent.putExtra("action_id", 1);
        }
        intent.putExtra("NOTE_INFO", info);
        sendBroadcastOnUI(intent);
    }

    /**
     * Auto syncs only refresh the widget and send no broadcast. Otherwise the intent is posted as
     * MSG_BROADCAST, so the actual sendBroadcast runs on the handler's thread in posting order.
     */
    private void sendBroadcastOnUI(Intent intent) {
        if (this.bFlagAutoSync) {
            G.notifyWidget(getApplicationContext());
            return;
        }
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = intent;
        mHandler.sendMessage(msg);
    }

    /**
     * Also clears the static syncing flag, so callers see the sync as over as soon as any end
     * result is reported.
     */
    protected void broadcastSyncronizeOver(int state) {
        Log.d("[SyncronizeService]broadcastSyncronizeOver: " + this.mNoteCountShouldBeUploadedOrDownloaded);
        setIsSyncronizing(false);
        Intent intent = new Intent(ACTION_SYNCRONIZE_UPDATE);
        intent.putExtra("action_id", 4);
        intent.putExtra("result", state);
        intent.putExtra("count", this.mNoteCountShouldBeUploadedOrDownloaded);
        sendBroadcastOnUI(intent);
    }

    /**
     * Cancels the task when it is still running. If it does not report itself cancelled, the
     * terminate is retried up to three times; otherwise all chain state is dropped, notifications
     * are cleared and ID_NOTIFY_TERMINATE is broadcast. With no running task the cancel counts as
     * successful.
     */
    public boolean doTerminate(boolean isStop) {
        Log.d("[SyncronizeService]cancelTask+++++++++++++++++++++++++++++++++++++++");
        boolean bCanceled = true;
        if (this.mRuningTask != null) {
            Log.d("[SyncronizeService]cancelTask mRuningTask =" + this.mRuningTask);
        }
        if (this.mRuningTask != null && this.mRuningTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.mRuningTask.cancel();
            bCanceled = this.mRuningTask.isCancelled();
            if (bCanceled) {
                this.mRuningTask = null;
            }
        }
        if (!bCanceled) {
            if (this.mRetryTimes < 3) {
                retryDoTerminate(isStop);
            }
        } else {
            this.mRetryTimes = 0;
            // The flag is cleared because the chain has been dropped, so the next start command
            // begins a fresh sync.
            s_isTerminateSyncronize = false;
            this.mRuningTaskInfo = null;
            this.mRuningTask = null;
            cancelAllNotify();
            broadcastSyncronizeOver(999999995);
            if (isStop) {
                Log.d("[SysncroizeService]doTerminate: stop service!!!!");
                stopSelf();
            }
        }
        return bCanceled;
    }

    /**
     * The notification id is used as the message code, and handleMessage cancels it after one
     * second; only the four ids handled there take effect.
     */
    protected void cancelNotifyDelayed(int idNotifyFail) {
        mHandler.removeMessages(idNotifyFail);
        mHandler.sendEmptyMessageDelayed(idNotifyFail, 1000L);
    }

    public void cancelNotify(int id) {
        Log.d("[SysncroizeService]cancelNotify:" + id);
        if (this.mNotificationMgr != null) {
            this.mNotificationMgr.cancel(id);
        }
    }

    /**
     * Also drops pending retries and delayed restarts through removeAllMsg.
     */
    public void cancelAllNotify() {
        Log.d("[SysncroizeService]cancelAllNotify");
        removeAllMsg();
        if (this.mNotificationMgr != null) {
            this.mNotificationMgr.cancelAll();
        }
    }

    /**
     * Removes the retry, restart and notification-cancel messages but not pending MSG_BROADCAST
     * intents, which are still delivered.
     */
    private void removeAllMsg() {
        if (mHandler != null) {
            mHandler.removeMessages(3);
            mHandler.removeMessages(0);
            mHandler.removeMessages(1);
            mHandler.removeMessages(999999997);
            mHandler.removeMessages(999999998);
            mHandler.removeMessages(999999999);
            mHandler.removeMessages(999999996);
        }
    }

    public void notifyUpdate(int id) {
        Log.d("[SysncroizeService]notifyUpdate:" + id);
    }

    /**
     * Returns null for ids other than begin, exception, finish and network unavailable.
     */
    public static String getTextForNotify(Context ctx, int id) {
        switch (id) {
            case ID_NOTIFY_BEGIN:
                return ctx.getString(R.string.syncronized_begin);
            case ID_NOTIFY_EXCEPTION:
                return ctx.getString(R.string.syncronized_fail);
            case ID_NOTIFY_FINISH:
                return ctx.getString(R.string.syncronized_finish);
            case ID_NOTIFY_NETWORK_UNANVAILABLE:
                return ctx.getString(R.string.network_unavailable);
            default:
                return null;
        }
    }

    /**
     * Guid of the note open in a viewer or editor, and whether the server deleted it during a
     * sync; parseForUploadAndDownload consults them so an open note is neither deleted nor
     * overwritten by an override.
     */
    private static String s_noteGuid_viewingOrEditing = null;
    private static boolean s_isNoteDeledted_viewingOrEditing = false;

    public static boolean isNoteViewingOrEditing(String guid) {
        // False when either guid is null.
        return guid != null && s_noteGuid_viewingOrEditing != null && guid.equals(s_noteGuid_viewingOrEditing);
    }

    public static void setNoteGuid_viewingOrEditing(String guid) {
        s_noteGuid_viewingOrEditing = guid;
    }

    public static void setNoteDeleted_ViewingOrEditing(boolean isDeleted) {
        s_isNoteDeledted_viewingOrEditing = isDeleted;
    }

    public static boolean isNoteDeleted_viewingOrEditing() {
        return s_isNoteDeledted_viewingOrEditing;
    }

    /**
     * Sets the syncing flag before the service starts so callers see the sync at once;
     * onStartCommand then runs it.
     */
    public static void requestSyncronize(Context ctx) {
        Log.d("[SyncronizeService]requestSyncronize----------------------------------");
        setIsSyncronizing(true);
        Intent it = new Intent(ctx, SyncronizeService.class);
        ctx.startService(it);
    }

    /**
     * Same as requestSyncronize, with the auto extra so results go to the widget instead of
     * broadcasts.
     */
    public static void requestSyncronizeAuto(Context ctx) {
        Log.d("[SyncronizeService]requestSyncronizeAuto----------------------------------");
        setIsSyncronizing(true);
        Intent it = new Intent(ctx, SyncronizeService.class);
        it.putExtra("auto_syncronize", true);
        ctx.startService(it);
    }

    /**
     * Builds the sync request on the worker thread: the ukey plus a list of every note whose state
     * is not 0. Returns null when a terminate arrives during the scan, so no request is sent.
     */
    private TaskInfo getRequestSyncTaskInfo() {
        String xml;
        ArrayList<BaseNoteInfo> allNoteInfo = new ArrayList<>();
        DBUtil.queryAllBaseInfo(getApplicationContext(), allNoteInfo);
        int size = allNoteInfo.size();
        boolean bHas = false;
        String xml2 = "";
        // With no such note the list tag is omitted and only the ukey is sent.
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (isTerminated()) {
                    return null;
                }
                BaseNoteInfo info = allNoteInfo.get(i);
                if (info != null && info.state != 0) {
                    Log.d("[SyncronizeService]getRequestSyncTaskInfo info.guid =" + info.guid);
                    xml2 = xml2 + info.toXml_sendNoteList();
                    bHas = true;
                }
            }
            if (bHas) {
                xml2 = XmlProcessing.createTag("list", xml2);
            }
        }
        // The uid comes from G.getUid(this) when the checked sync package is installed, otherwise
        // from G.getUid().
        if (DeviceInfoUtils.isSyncInstalled(this, "com.nearme.sync")) {
            xml = XmlProcessing.createTag("ukey", G.getUid(this)) + xml2;
        } else {
            xml = XmlProcessing.createTag("ukey", G.getUid()) + xml2;
        }
        String xml3 = XmlProcessing.createTag("request", xml, "version=\"3\"");
        Log.d("[SyncronizeService]getRequestSyncTaskInfo G.getUid() =" + G.getUid(this));
        Log.d("[SyncronizeService]getRequestSyncTaskInfo G.getUsername() =" + G.getUsername());
        Log.d("[SyncronizeService]getRequestSyncTaskInfo xml =" + xml3);
        TaskInfo taskinfo = new TaskInfo();
        taskinfo.requestId = 1;
        // The session id from the session request is appended to the URL.
        taskinfo.url = NetDefines.URL_REQUEST_SYNCRONIZE + ";jsessionid=" + sessionId;
        taskinfo.setRequestBody(xml3);
        return taskinfo;
    }

    /**
     * First task of every sync: posts the ukey and gets back the session id and account id handled
     * in case 6 of the listener.
     */
    private TaskInfo getUidTaskInfo() {
        String xml;
        if (DeviceInfoUtils.isSyncInstalled(this, "com.nearme.sync")) {
            xml = XmlProcessing.createTag("ukey", G.getUid(this));
        } else {
            xml = XmlProcessing.createTag("ukey", G.getUid());
        }
        String xml2 = XmlProcessing.createTag("request", xml, "version=\"3\"");
        TaskInfo taskinfo = new TaskInfo();
        taskinfo.requestId = 6;
        taskinfo.url = NetDefines.URL_REQUEST_GET_SESSION;
        taskinfo.setRequestBody(xml2);
        return taskinfo;
    }

    /**
     * Sends the terminate intent and sets the flag right away, so the chain stops at its next
     * check even before onStartCommand runs doTerminate.
     */
    public static void requestTerminateSyncronize(Context ctx) {
        Intent it = new Intent(ctx, SyncronizeService.class);
        it.putExtra("SyncronizeService", true);
        ctx.startService(it);
        terminate();
        setIsSyncronizing(false);
    }

    public static boolean isSyncronizing() {
        return s_isSyncronizing;
    }

    private static void setIsSyncronizing(boolean b) {
        s_isSyncronizing = b;
    }

    private static boolean isTerminated() {
        return s_isTerminateSyncronize;
    }

    /**
     * Does nothing until onCreate has set s_isServiceStarted again, so repeated stop calls send a
     * single intent.
     */
    public static void requestStopSyncronize(Context ctx) {
        if (!s_isServiceStarted) {
            return;
        }
        s_isServiceStarted = false;
        Intent it = new Intent(ctx, SyncronizeService.class);
        it.putExtra("SyncronizeService", true);
        it.putExtra(TAG_STOP, true);
        ctx.startService(it);
        terminate();
        setIsSyncronizing(false);
    }

    public static String getSessionId() {
        return sessionId;
    }
}
