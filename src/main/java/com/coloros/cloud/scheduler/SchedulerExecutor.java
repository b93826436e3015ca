package com.coloros.cloud.scheduler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.coloros.cloud.CloudContext;
import com.coloros.cloud.agent.BaseSyncAgent;
import com.coloros.cloud.agent.ISyncAgent;
import com.coloros.cloud.policy.SyncRequest;
import com.coloros.cloud.policy.SyncResult;
import com.coloros.cloud.utils.LogUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs queued sync requests one after another on a worker thread: listeners hear the start, the
 * agent performs the sync, listeners hear the end with its result. A request equal to one still
 * waiting in the queue is not queued twice. An idle executor starts its worker from the main
 * thread, so the requests one command pushes (recovery, then backup) are all queued first.
 */
public class SchedulerExecutor implements AbstractSchedulerManager {
    private static final String TAG = "CloudService SchedulerExecutor";

    private final ISyncAgent mSyncAgent;
    private final List<SyncStateListener> mListeners = new CopyOnWriteArrayList<>();
    private final LinkedList<SyncRequest> mQueue = new LinkedList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Thread mWorker;
    private boolean mStartPending;

    public SchedulerExecutor(CloudContext cloudContext, ISyncAgent syncAgent) {
        mSyncAgent = syncAgent;
    }

    public void registerSyncStateListener(SyncStateListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterSyncStateListener(SyncStateListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void push(SyncRequest request) {
        if (request == null) {
            return;
        }
        synchronized (mQueue) {
            if (mQueue.contains(request)) {
                LogUtil.d(TAG, "push: already queued " + request);
                return;
            }
            request.setRunningState(SyncRequest.RUNNING_STATE_IN_QUEUE);
            mQueue.add(request);
            if (mWorker == null && !mStartPending) {
                mStartPending = true;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startWorker();
                    }
                });
            }
        }
    }

    private void startWorker() {
        synchronized (mQueue) {
            mStartPending = false;
            if (mWorker != null || mQueue.isEmpty()) {
                return;
            }
            mWorker = new Thread(new Runnable() {
                @Override
                public void run() {
                    drain();
                }
            }, "cloud-sync-" + mSyncAgent.getModuleName());
            mWorker.start();
        }
    }

    private void drain() {
        while (true) {
            SyncRequest request;
            synchronized (mQueue) {
                request = mQueue.poll();
                if (request == null) {
                    mWorker = null;
                    return;
                }
            }
            execute(request);
        }
    }

    private void execute(SyncRequest request) {
        for (SyncStateListener listener : new ArrayList<>(mListeners)) {
            listener.onSyncStart(request);
        }
        Bundle extras = new Bundle();
        extras.putInt(BaseSyncAgent.EXTRA_KEY_SYNC_TYPE, request.getSyncType());
        extras.putInt(BaseSyncAgent.EXTRA_KEY_REQUEST_SOURCE, request.getSource());
        extras.putInt(BaseSyncAgent.EXTRA_KEY_REQUIRED_NETWORK_TYPE, request.getRequiredNetworkType());
        SyncResult result = new SyncResult();
        result.clear();
        try {
            mSyncAgent.onPerformSync(extras, result);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "onPerformSync e=" + e);
            result.mLocalException = SyncResult.LOCAL_UNKNOWN_EXCEPTION;
        }
        request.setRunningState(SyncRequest.RUNNING_STATE_OVER);
        for (SyncStateListener listener : new ArrayList<>(mListeners)) {
            listener.onSyncEnd(request, result);
        }
    }
}
