/*
 * Runs note cloud sync as a service. Intents from the static request helpers reach dispatchIntent,
 * which turns them into backup (type 0) or recovery (type 1) SyncRequests and pushes them onto a
 * SchedulerExecutor. The executor reports each request's start and end to the inner
 * NoteSyncStateListener. That listener clears sync info left by another account, syncs note
 * attributes, retries once when a full backup is required, and drives UI progress and end notices
 * through SyncStateObserver. Static running, auto-sync and termination flags are shared by the
 * service, the listener and the static progress helpers, and buildSyncAgent must run before
 * onDestroy because teardown uses the objects it creates.
 */
package com.coloros.cloud.sync.note;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.coloros.cloud.account.IAccountStatusListener;
import com.coloros.cloud.agent.ISyncAgent;
import com.coloros.cloud.agent.note.AttributeSyncManager;
import com.coloros.cloud.agent.note.CloudFileManager;
import com.coloros.cloud.agent.note.NoteSyncAgent;
import com.coloros.cloud.agent.stub.SyncRemoteAgent;
import com.coloros.cloud.policy.SyncRequest;
import com.coloros.cloud.policy.SyncResult;
import com.coloros.cloud.scheduler.SchedulerExecutor;
import com.coloros.cloud.scheduler.SyncStateListener;
import com.coloros.cloud.utils.LogUtil;
import com.nearme.note.MyApplication;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.db.NotesProvider;
import com.nearme.note.util.DeviceInfoUtils;
import com.nearme.note.util.Log;
import com.nearme.note.util.NoNetworkUtils;
import com.nearme.note.util.NoteTraceUtil;
import com.priravel.service.sdk.BackupStateUpdater;

import java.util.ArrayList;

/**
 * 笔记代理服务
 */
public class SyncNoteServive extends SyncRemoteAgent {

    private static final String TAG = "SyncNoteServive";
    /**
     * Extra values for SYNC_TYPE beyond 0 (backup) and 1 (recovery), handled in dispatchIntent.
     */
    private static final int FULL_SYNC_TYPE = 100;
    private static final int CANCEL_SYNC_TYPE = 101;
    private static final int TERMINATE_SYNC_TYPE = 102;

    /**
     * Progress points for a run with source 131072: recovery start 25, recovery end 25 + 25 = 50,
     * second attribute pass end 75, backup start 80, and 100, which updateUIProgresss treats as
     * finished.
     */
    public static final int PROGRESS_STEP_RECOVERY_BEGIN = 25;
    public static final int PROGRESS_STEP_RECOVERY_DURATION = 25;
    private static final int PROGRESS_STEP_RECOVERY_END = 50;
    private static final int PROGRESS_STEP_BACKUP_BEGIN = 80;
    public static final int PROGRESS_STEP_BACKUP_DURATION = 18;
    private static final int PROGRESS_STEP_ATTR_SECOUND_END = 75;
    public static final int PROGRESS_QUERY_BACKUP_END = 82;
    private static final int PROGRESS_SYNC_OVER = 100;

    public static final int PROGRESS_QUERY_ATTR_DURATION = 3;
    public static final int PROGRESS_SYNC_ATTR_DURATION = 22;

    private SchedulerExecutor mExecutor;
    private NoteSyncStateListener mSyncStateListener;
    CloudFileManager mCloudFileManager;
    CloudContextImpl mCloudContext;
    ISyncAgent mSyncAgent;
    /**
     * Set before the one full-backup retry in onSyncEnd and cleared only when a backup request
     * (type 0) ends, so a second full-backup demand while it is set is not retried.
     */
    boolean mHasRetryFullBackup;
    /**
     * Whether the start-of-recovery attribute pass reported more attributes left; read when the
     * recovery ends to decide on a follow-up backup.
     */
    boolean mMoreAttributeBackup = false;
    /**
     * Static, so the service, its listener and the static progress helpers share one running flag;
     * it is set on start and cleared on end or when progress reaches 100.
     */
    private static boolean sIsRunning = false;
    private static boolean sIsAutoSync = false;
    /**
     * Once set by a terminate request, updateUIProgresss ignores all progress until the next
     * ACTION_SYNC_NOTE intent clears it.
     */
    static boolean sIsTermination = false;
    /**
     * Set when a request ends in failure; it stops further progress updates for source 131072 and
     * suppresses a repeated network notice.
     */
    boolean mIsException = false;
    /**
     * Set when a backup is skipped because a sync is running, so the recovery end path reports 100
     * itself.
     */
    boolean mIsIgnoreBackup = false;

    public static final int SYNCRONIZE_ACTION_DELETE = 2;

    static final String ACTION_SYNC_NOTE = "action_sync_note";
    static final String ACTION_ACCOUNT_LOGOUT = "com.oppo.usercenter.account_logout";
    static final String SYNC_TYPE = "sync_type";
    static final String SOURCE = "Source";

    /**
     * Event codes passed to notifySyncronizeOver; their values match the NOTIFY_ and
     * REQUEST_TERMINATE constants of SyncStateCallback.
     */
    private static final int ID_NOTIFY_EXCEPTION = 1;
    private static final int ID_NOTIFY_FINISH = 2;
    private static final int MSG_REQUEST_TERMINATE = 3;
    private static final int ID_NOTIFY_NETWORK_EXCEPTION = 4;
    private static final int ID_NOTIFY_AUTHORITY_EXCEPTION = 5;

    @Override
    public boolean autoSyncEnabled() {
        return false;
    }

    @Override
    public ISyncAgent buildSyncAgent() {
        initSyncState();
        return mSyncAgent;
    }

    @Override
    protected void onSyncEnd(Bundle bundle, SyncResult result) {
        if (bundle.getInt("SYNC_TYPE") == 1) {
            AttributeSyncManager.syncAttributes(mCloudContext, mCloudFileManager);
        }
        if (result.isWaitFullRecovery()) {
            AttributeSyncManager.syncAttributes(mCloudContext, mCloudFileManager);
            Intent i = new Intent("com.coloros.cloud.action.DATA_CHANGED");
            i.putExtra("DATA", "notes");
            i.setPackage("com.coloros.cloud");
            sendBroadcast(i);
        }
        setIsRunning(false);
        setIsAutoSync(false);
    }

    @Override
    protected void onSyncStart(Bundle bundle) {
        mCloudContext.terminate(false);
        setIsRunning(true);
        setIsAutoSync(true);
        if (mSyncAgent != null && mSyncAgent instanceof NoteSyncAgent) {
            ((NoteSyncAgent) mSyncAgent).continueSync();
        }
        if (bundle.getInt("SYNC_TYPE") == 0) {
            AttributeSyncManager.syncAttributes(mCloudContext, mCloudFileManager);
        }
    }

    @Override
    protected boolean isRunning() {
        if (isSyncronizing()) {
            LogUtil.d(TAG, "auto sync but manual sync is running");
        }
        return sIsRunning;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        dispatchIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Every ACTION_SYNC_NOTE intent resets the per-run flags and termination, then dispatches by
     * SYNC_TYPE; a missing SYNC_TYPE gives -1 and only a log line. Logout intents go to the agent.
     */
    private void dispatchIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_SYNC_NOTE.equalsIgnoreCase(action)) {
            mIsException = false;
            mIsIgnoreBackup = false;
            sIsTermination = false;
            mCloudContext.terminate(false);
            setIsAutoSync(false);
            int syncType = intent.getIntExtra(SYNC_TYPE, -1);
            int source = intent.getIntExtra(SOURCE, -1);
            switch (syncType) {
                case 0: //backup
                    doBackup(source);
                    break;
                case 1: //recovery
                    doRecover(source);
                    break;
                case FULL_SYNC_TYPE:
                    sync(source);
                    break;
                case CANCEL_SYNC_TYPE:
                    if (mSyncAgent != null && mSyncAgent instanceof NoteSyncAgent) {
                        ((NoteSyncAgent) mSyncAgent).cancelSync();
                    }
                    break;
                // The terminate notice goes out before sIsTermination is set. After that,
                // updateUIProgresss drops all progress, and the agent's sync is cancelled.
                case TERMINATE_SYNC_TYPE:
                    notifySyncronizeOver(MSG_REQUEST_TERMINATE);
                    sIsTermination = true;
                    mCloudContext.terminate(true);
                    if (mSyncAgent != null && mSyncAgent instanceof NoteSyncAgent) {
                        ((NoteSyncAgent) mSyncAgent).cancelSync();
                    }
                    break;
                default:
                    Log.d(TAG, "dispatchIntent other");
                    break;
            }
        } else if (ACTION_ACCOUNT_LOGOUT.equalsIgnoreCase(action)) {
            accountLogout();
        }
    }

    /**
     * Runs the agent's logout handling on a new thread, passing null; does nothing unless the
     * agent implements IAccountStatusListener.
     */
    private void accountLogout() {
        if (mSyncAgent instanceof IAccountStatusListener) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ((IAccountStatusListener) mSyncAgent).onAccountLogOut(null);
                }
            }).start();
        }
    }

    @Override
    public void onDestroy() {
        resetSyncState();
        super.onDestroy();
    }

    /**
     * Build order: the context comes first, the agent and executor are built on it, and the
     * listener is registered. The executor is then attached to the context before onCreateAgent
     * runs.
     */
    private void initSyncState() {
        mCloudContext = new CloudContextImpl(getApplicationContext());
        mSyncAgent = new NoteSyncAgent().build(mCloudContext);
        mExecutor = new SchedulerExecutor(mCloudContext, mSyncAgent);
        mSyncStateListener = new NoteSyncStateListener(this);
        mExecutor.registerSyncStateListener(mSyncStateListener);
        mCloudContext.setSchedulerExecutor(mExecutor);
        mSyncAgent.onCreateAgent();
        mCloudFileManager = new CloudFileManager(mCloudContext);
    }

    /**
     * Requires buildSyncAgent to have run, since mSyncAgent and mExecutor are dereferenced without
     * null checks.
     */
    private void resetSyncState() {
        mSyncAgent.onDestroyAgent();
        mExecutor.unregisterSyncStateListener(mSyncStateListener);
        mCloudContext.setSchedulerExecutor(null);
    }

    /**
     * Skips the request while a sync runs and records the skip in mIsIgnoreBackup. Otherwise it
     * resumes the agent and queues a type 0 request for the note module.
     */
    private void doBackup(int source) {
        if (isSyncronizing()) {
            LogUtil.d(TAG, "doBackup but auto sync is running");
            mIsIgnoreBackup = true;
            return;
        }
        if (mSyncAgent != null && mSyncAgent instanceof NoteSyncAgent) {
            ((NoteSyncAgent) mSyncAgent).continueSync();
        }
        SyncRequest syncRequest = new SyncRequest.Builder("note").
                setSyncType(0).
                setSource(source).build();
        Log.d(TAG, "doBackup source = " + source);
        submit(syncRequest);
    }

    /**
     * Works like doBackup but queues a type 1 request, and a skip sets no flag.
     */
    private void doRecover(int source) {
        if (isSyncronizing()) {
            LogUtil.d(TAG, "doRecover but auto sync is running");
            return;
        }
        if (mSyncAgent != null && mSyncAgent instanceof NoteSyncAgent) {
            ((NoteSyncAgent) mSyncAgent).continueSync();
        }
        SyncRequest syncRequest = new SyncRequest.Builder("note").
                setSyncType(1).
                setSource(source).build();
        Log.d(TAG, "doRecover source = " + source);
        submit(syncRequest);
    }

    private void submit(SyncRequest request) {
        mExecutor.push(request);
    }

    /**
     * Queues recovery before backup; each step checks isSyncronizing on its own, so either one may
     * be skipped.
     */
    final void sync(int source) {
        doRecover(source);
        doBackup(source);
    }

    public static boolean isSyncronizing() {
        return sIsRunning;
    }

    public static void setIsRunning(boolean isRunning) {
        sIsRunning = isRunning;
    }

    public static boolean isAutoSync() {
        return sIsAutoSync;
    }

    public static void setIsAutoSync(boolean isAutoSync) {
        sIsAutoSync = isAutoSync;
    }

    /**
     * Wipes stored sync state through SyncDataProvider; the listener calls it when a recovery
     * starts after another account's synced notes are found.
     */
    final void clearSyncDatebase() {
        ContentResolver resolver = getContentResolver();
        resolver.delete(SyncDataProvider.CONTENT_URI_CLEAN_SYNC_STATE, null, null);
    }

    /**
     * Counts notes that have a globalId and whose account is null or differs from userName. A null
     * or empty name, a null cursor or a failed query all give false; for example, two such notes
     * give count 2 and true.
     */
    final boolean hasOtherAccountSyncedNote(String userName) {
        LogUtil.d("hasOtherAccountSyncedNote userName=" + userName);
        boolean hasOtherAccountSyncedNote = false;
        if (!TextUtils.isEmpty(userName)) {
            ContentResolver resolver = getContentResolver();
            String[] projection = new String[]{"globalId"};
            String selection = "globalId is not null and (account is null or account!=?)";
            String[] selectionArgs = new String[]{userName};
            Cursor cursor = null;
            int count = 0;
            try {
                cursor = resolver.query(NotesProvider.CONTENT_URI_NOTES, projection, selection, selectionArgs, null);
                count = cursor == null ? 0 : cursor.getCount();
                LogUtil.d("hasOtherAccountSyncedNote cursor=" + cursor + " count=" + count);
            } catch (Exception e) {
                LogUtil.e("hasOtherAccountSyncedNote e=" + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            hasOtherAccountSyncedNote = count > 0;
        }
        return hasOtherAccountSyncedNote;
    }

    /**
     * 0 queues a backup and any other value queues a recovery, both with source 65536, for which
     * the listener sends no progress updates.
     */
    final void sendAutoSyncRequest(int action) {
        if (action == 0) {
            doBackup(65536);
        } else {
            doRecover(65536);
        }
    }

    /**
     * Queues a full sync (recovery then backup) through onStartCommand. full picks source 65536,
     * otherwise 131072, the only source whose runs drive the progress display in the listener.
     */
    public static void requestSyncronize(Context context, boolean full) {
        Intent intent = new Intent(context, SyncNoteServive.class);
        intent.setAction(ACTION_SYNC_NOTE);
        intent.putExtra(SYNC_TYPE, FULL_SYNC_TYPE);
        if (full) {
            intent.putExtra(SOURCE, 65536);
        } else {
            intent.putExtra(SOURCE, 131072);
        }
        context.startService(intent);
    }

    /**
     * Cancels through the agent; dispatchIntent has already cleared sIsTermination, so progress
     * updates still flow.
     */
    public static void requestStopSyncronize(Context context) {
        Intent intent = new Intent(context, SyncNoteServive.class);
        intent.setAction(ACTION_SYNC_NOTE);
        intent.putExtra(SYNC_TYPE, CANCEL_SYNC_TYPE);
        context.startService(intent);
    }

    /**
     * Sends the terminate notice, blocks later progress and cancels the agent.
     */
    public static void requestTerminateSyncronize(Context context) {
        Intent intent = new Intent(context, SyncNoteServive.class);
        intent.setAction(ACTION_SYNC_NOTE);
        intent.putExtra(SYNC_TYPE, TERMINATE_SYNC_TYPE);
        context.startService(intent);
    }

    /**
     * Runs the same delete as clearSyncDatebase, with a log line; it is run before the full-backup
     * retry.
     */
    final void cleanSyncState() {
        Log.d(TAG, "cleanSyncState");
        ContentResolver resolver = getContentResolver();
        resolver.delete(SyncDataProvider.CONTENT_URI_CLEAN_SYNC_STATE, null, null);
    }

    /**
     * Does nothing after termination. A value of 100 clears the running flag, sends the finish
     * notice and records the sync time. Any other value goes to observers and, when the
     * com.nearme.sync package is installed, to BackupStateUpdater as a string, so 50 becomes "50".
     */
    public static void updateUIProgresss(int progress) {
        if (!sIsTermination) {
            if (progress == PROGRESS_SYNC_OVER) {
                setIsRunning(false);
                SyncNoteServive.notifySyncronizeOver(ID_NOTIFY_FINISH);
                updateLastSyncTime(MyApplication.sAppContext);
            } else {
                SyncNoteServive.notifySyncronizeProgress(progress);
                if (DeviceInfoUtils.isSyncInstalled(MyApplication.sAppContext, "com.nearme.sync")) {
                    BackupStateUpdater.updateProgress(MyApplication.sAppContext.getContentResolver(),
                            "com.nearme.note.OCLOUDSERVICE", String.valueOf(progress));
                }
            }
        }
    }

    /**
     * Inserts a note row with syncType 0 and the current time in milliseconds into the cloud
     * backup timestamp provider. ContentResolver.insert throws IllegalArgumentException for an
     * unknown URI; it is ignored so the finish path still completes.
     */
    private static void updateLastSyncTime(Context context) {
        try {
            ContentValues values = new ContentValues();
            values.put("syncType", 0);
            values.put("module", "note");
            values.put("mills", System.currentTimeMillis());
            Uri uri = Uri.parse("content://com.coloros.cloud.syncdata/backup_timestamp");
            context.getContentResolver().insert(uri, values);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * action is only logged; observers always get a delete notice for a one-item list holding
     * globalId.
     */
    public static void updateUI(String globalId, int action) {
        Log.d(TAG, "[SyncNoteServive]updateUI:" + action);
        ArrayList<String> noteIds = new ArrayList<String>();
        noteIds.add(globalId);
        SyncStateObserver.getInstance().notifySyncDataChange(SyncStateCallback.DATA_OP_DELETE, noteIds);
    }

    /**
     * isNew selects an insert notice for the single note, otherwise an update notice.
     */
    public static void updateUI(NoteInfo noteInfo, boolean isNew) {
        Log.d(TAG, "[SyncNoteServive]updateUI");
        if (isNew) {
            SyncStateObserver.getInstance().notifySyncDataChange(SyncStateCallback.DATA_OP_INSERT, noteInfo);
        } else {
            SyncStateObserver.getInstance().notifySyncDataChange(SyncStateCallback.DATA_OP_UPDATE, noteInfo);
        }
    }

    private static void notifySyncronizeProgress(int progress) {
        SyncStateObserver.getInstance().syncProgressChange(progress);
    }

    /**
     * Also has NoteTraceUtil record a trace at the moment of each end event.
     */
    static void notifySyncronizeOver(int event) {
        Log.d(TAG, "notifySyncronizeOver state = " + event);
        SyncStateObserver.getInstance().notifySyncEnd(event);
        NoteTraceUtil.getInstance(MyApplication.sAppContext).traceAtThisMoment();
    }

    /**
     * Executor callback that holds the service and runs the start and end work for each note
     * request. Calls for other modules are ignored, and any exception is logged and swallowed,
     * leaving the flags as they were set so far.
     */
    static class NoteSyncStateListener implements SyncStateListener {
        final SyncNoteServive service;

        NoteSyncStateListener(SyncNoteServive noteServive) {
            service = noteServive;
        }

        @Override
        public void onSyncStart(SyncRequest request) {
            try {
                if (request != null && "note".equals(request.getModule())) {
                    // A terminated context leaves the running flag untouched and skips all start
                    // work.
                    if (service.mCloudContext != null && service.mCloudContext.isTermination()) {
                        LogUtil.e(TAG, "onSyncStart isTermination!");
                        return;
                    }
                    SyncNoteServive.setIsRunning(true);
                    LogUtil.d(TAG, "onSyncStart SyncRequest: " + request.toString() + " ..." + request + " mIsException=" + service.mIsException);
                    // Runs with source 131072 and no earlier failure show 0 when a recovery
                    // starts.
                    if (131072 == request.getSource() && !service.mIsException) {
                        if (1 == request.getSyncType()) {
                            SyncNoteServive.updateUIProgresss(0);
                        }
                    }
                    // If notes synced under another account exist, their sync info is cleared; a
                    // recovery also wipes the sync-state table.
                    String oldUserName = AccountUtils.getOldUserName(service);
                    if (service.hasOtherAccountSyncedNote(oldUserName)) {
                        if (request.getSyncType() == 0) {
                            LogUtil.d("hasOtherAccountSyncedNote clear all sync info");
                            NoteInfoDBUtil.clearSyncStateInfo(service, oldUserName);
                        } else if (1 == request.getSyncType()) {
                            NoteInfoDBUtil.clearSyncStateInfo(service, oldUserName);
                            service.clearSyncDatebase();
                        }
                    }
                    // First attribute pass at offset 0, with isBackup true for type 1 requests.
                    // Only a recovery keeps its "more left" answer for onSyncEnd.
                    boolean isBackup = (1 == request.getSyncType());
                    boolean moreAttr = AttributeSyncManager.syncAttributes(service.mCloudContext, service.mCloudFileManager, isBackup, 0);
                    if (1 == request.getSyncType()) {
                        service.mMoreAttributeBackup = moreAttr;
                    }
                    // Then shows 25 for a recovery or 80 for a backup.
                    if (131072 == request.getSource() && !service.mIsException) {
                        if (1 == request.getSyncType()) {
                            SyncNoteServive.updateUIProgresss(PROGRESS_STEP_RECOVERY_BEGIN);
                        } else {
                            SyncNoteServive.updateUIProgresss(PROGRESS_STEP_BACKUP_BEGIN);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "onSyncStart e:" + e.toString());
            }
        }

        @Override
        public void onSyncEnd(SyncRequest request, SyncResult syncResult) {
            try {
                if (request != null && "note".equals(request.getModule())) {
                    SyncNoteServive.setIsRunning(false);
                    if (syncResult != null) {
                        LogUtil.d(TAG, "onSyncEnd syncResult: " + syncResult.toString());
                        // A full-backup demand is retried once: state is cleared, a new recovery
                        // and backup are queued, and the rest of this end handling is skipped.
                        if (syncResult.isRequireFullBackup() && !service.mHasRetryFullBackup) {
                            service.mHasRetryFullBackup = true;
                            service.cleanSyncState();
                            service.sync(131072);
                            return;
                        }
                    }
                    // Only the end of a backup rearms the retry.
                    if (0 == request.getSyncType()) {
                        service.mHasRetryFullBackup = false;
                    }
                    if (131072 == request.getSource() && !service.mIsException) {
                        if (1 == request.getSyncType()) {
                            SyncNoteServive.updateUIProgresss(PROGRESS_STEP_RECOVERY_BEGIN + PROGRESS_STEP_RECOVERY_DURATION);
                        } else {
                            // A failed backup that is not waiting for full recovery sends a
                            // network notice when NoNetworkUtils reports an error code, otherwise
                            // a general one, and terminates the context. Any other backup end sets
                            // progress to 100.
                            if (null != syncResult && !syncResult.isSuccess() && !syncResult.isWaitFullRecovery()) {
                                if (NoNetworkUtils.getErrorString(MyApplication.sAppContext, null, false) != -1) {
                                    SyncNoteServive.notifySyncronizeOver(ID_NOTIFY_NETWORK_EXCEPTION);
                                } else {
                                    SyncNoteServive.notifySyncronizeOver(ID_NOTIFY_EXCEPTION);
                                }
                                if (service.mCloudContext != null) {
                                    service.mCloudContext.terminate(true);
                                }
                            } else {
                                SyncNoteServive.updateUIProgresss(SyncNoteServive.PROGRESS_SYNC_OVER);
                            }
                            // Agent sync state is cleaned after every backup end for this source,
                            // whether it succeeded or not.
                            if (service.mSyncAgent instanceof NoteSyncAgent) {
                                ((NoteSyncAgent) service.mSyncAgent).cleanSyncState();
                            }
                        }
                    }
                    if (null != syncResult) {
                        // After a successful, unterminated recovery, a second attribute pass
                        // starts at offset 50. If either pass reported more, requests not from
                        // source 131072 queue a backup with source 65536.
                        if (1 == request.getSyncType() && syncResult.isSuccess() && !sIsTermination) {
                            boolean isBackup = (1 == request.getSyncType());
                            boolean moreAttr = AttributeSyncManager.syncAttributes(service.mCloudContext, service.mCloudFileManager, isBackup, 50);
                            if (moreAttr || service.mMoreAttributeBackup) {
                                if (request.getSource() != 131072) {
                                    service.sendAutoSyncRequest(0);
                                }
                            }
                        }
                    }
                    if (131072 == request.getSource() && !service.mIsException) {
                        if (1 == request.getSyncType()) {
                            // A recovery for this source then moves to 75, and to 100 when its
                            // backup was skipped, since no backup end will finish the run.
                            SyncNoteServive.updateUIProgresss(PROGRESS_STEP_ATTR_SECOUND_END);
                            if (service.mIsIgnoreBackup) {
                                SyncNoteServive.updateUIProgresss(SyncNoteServive.PROGRESS_SYNC_OVER);
                            }
                        }
                    }
                    // Any failure not waiting for full recovery sends a notice: network if
                    // NoNetworkUtils gives a code other than -1 (skipped when mIsException is
                    // already set), otherwise authority or general. mIsException then blocks later
                    // progress for source 131072.
                    if (null != syncResult && !syncResult.isSuccess() && !syncResult.isWaitFullRecovery()) {
                        if (NoNetworkUtils.getErrorString(MyApplication.sAppContext, null, false) != -1) {
                            if (!service.mIsException) {
                                SyncNoteServive.notifySyncronizeOver(ID_NOTIFY_NETWORK_EXCEPTION);
                            }
                        } else {
                            boolean isAuthError = syncResult.isAuthError();
                            if (isAuthError) {
                                SyncNoteServive.notifySyncronizeOver(ID_NOTIFY_AUTHORITY_EXCEPTION);
                            } else {
                                SyncNoteServive.notifySyncronizeOver(ID_NOTIFY_EXCEPTION);
                            }
                        }
                        service.mIsException = true;
                        LogUtil.d(TAG, "onSyncStart SyncRequest mIsException = true");
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "onSyncEnd e:" + e.toString());
            }
        }
    }
}
