/*
 * Serves backup and restore requests from the PriravelService host by running the note sync agent
 * synchronously and reporting progress and a final state through BackupStateUpdater. Each request
 * builds a fresh CloudContextImpl and NoteSyncAgent, calls onCreateAgent, then onPerformSync with
 * SYNC_TYPE 1 in doRecovery and 0 in dobackup. A static flag marks a request as in progress
 * between the 0 and 100 progress updates.
 */
package com.coloros.cloud.sync.note;

import android.content.Context;
import android.os.Bundle;

import com.coloros.cloud.agent.ISyncAgent;
import com.coloros.cloud.agent.note.NoteSyncAgent;
import com.coloros.cloud.policy.SyncResult;
import com.nearme.note.util.Log;
import com.priravel.service.sdk.PriravelService;
import com.priravel.service.sdk.BackupStateUpdater;

/**
 * 接收备份消息的Service类
 *
 */
public class AutoSyncNoteService extends PriravelService {

    public static final String INTENT_FILTER = "com.nearme.note.OCLOUDSERVICE";

    /**
     * Shared by all instances; set true at the start of each request and false just before the
     * final state is posted, and read by both isRunning and isSyncronizing.
     */
    private static boolean sIsRunning;

    @Override
    public int doRecovery() {
        setIsRunning(true);
        BackupStateUpdater.updateProgress(getContentResolver(), INTENT_FILTER, "0");
        CloudContextImpl context = new CloudContextImpl(getApplicationContext());
        ISyncAgent agent = new NoteSyncAgent().build(context);
        agent.onCreateAgent();

        SyncResult result = new SyncResult();
        result.clear();
        Bundle bundle = new Bundle();
        bundle.putInt("SYNC_TYPE", 1);
        bundle.putInt("REQUEST_SOURCE", 65536);
        agent.onPerformSync(bundle, result);

        BackupStateUpdater.updateProgress(getContentResolver(), INTENT_FILTER, "100");

        // State 2 when the sync result has no exception counts, otherwise 3; the same value is
        // returned and posted through updateStateAsync.
        int state = isSyncSucceed(result) ? 2 : 3;
        setIsRunning(false);
        Log.i("AutoSyncNoteService doRecovery state:" + state);
        BackupStateUpdater.updateStateAsync(getContentResolver(), INTENT_FILTER, 1,
                state, System.currentTimeMillis());
        return state;
    }

    private boolean isSyncSucceed(SyncResult result) {
        // Success requires all three exception counters to be zero; one local, network or server
        // response error marks the run failed.
        return result.mLocalException == 0
                && result.mNetworkException == 0
                && result.mServerRspException == 0;
    }

    @Override
    public void cancel() {
    }

    @Override
    public int dobackup() {
        setIsRunning(true);
        BackupStateUpdater.updateProgress(getContentResolver(), INTENT_FILTER, "0");
        CloudContextImpl context = new CloudContextImpl(getApplicationContext());
        ISyncAgent agent = new NoteSyncAgent().build(context);
        agent.onCreateAgent();

        // Any agent that is not a NoteSyncAgent counts as already recovered; for a NoteSyncAgent
        // that has not finished recovery of "note", a SYNC_TYPE 1 pass runs before the backup.
        boolean isDoneRecovery = !(agent instanceof NoteSyncAgent) || ((NoteSyncAgent) agent).isRecoveryDone("note");
        SyncResult result = new SyncResult();
        if (!isDoneRecovery) {
            result.clear();
            Bundle bundle = new Bundle();
            bundle.putInt("SYNC_TYPE", 1);
            bundle.putInt("REQUEST_SOURCE", 65536);
            agent.onPerformSync(bundle, result);

            Log.i("AutoSyncNoteService dobackup but first doRecovery succeed:" + isSyncSucceed(result));
        }
        // The earlier pass is only logged; clearing the result here makes the returned state
        // reflect the SYNC_TYPE 0 pass alone.
        result.clear();
        Bundle bundle = new Bundle();
        bundle.putInt("SYNC_TYPE", 0);
        bundle.putInt("REQUEST_SOURCE", 65536);
        agent.onPerformSync(bundle, result);

        BackupStateUpdater.updateProgress(getContentResolver(), INTENT_FILTER, "100");

        int state = isSyncSucceed(result) ? 2 : 3;
        setIsRunning(false);
        Log.i("AutoSyncNoteService dobackup state:" + state);
        BackupStateUpdater.updateStateAsync(getContentResolver(), INTENT_FILTER, 0,
                state, System.currentTimeMillis());
        return state;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    public static boolean isRunning() {
        return sIsRunning;
    }

    public static void setIsRunning(boolean isRunning) {
        sIsRunning = isRunning;
    }

    public static boolean isSyncronizing() {
        return sIsRunning;
    }

    public static void requestTerminateSyncronize(Context context) {
    }
}
