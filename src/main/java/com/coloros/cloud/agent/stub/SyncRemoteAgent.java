package com.coloros.cloud.agent.stub;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.coloros.cloud.ISyncRemoteAgent;
import com.coloros.cloud.agent.ISyncAgent;
import com.coloros.cloud.policy.SyncResult;

/**
 * <p>SYNC SDK agent for wrap {@link ISyncAgent}.Deliver request to service.
 */
public abstract class SyncRemoteAgent extends Service {
    private ISyncRemoteAgent.Stub mBinder;
    private ISyncAgent mSyncAgent;

    public SyncRemoteAgent() {
        super();
        // Each remote call is forwarded to the enclosing service, so the binder holds no state of
        // its own and lives as long as the service.
        mBinder = new ISyncRemoteAgent.Stub() {
            @Override
            public void onAutoSyncEnabled(boolean enable) {
                SyncRemoteAgent.this.onAutoSyncEnabled(enable);
            }

            @Override
            public boolean autoSyncEnabled(boolean remote) {
                // The remote flag is ignored; the answer always comes from the subclass's
                // autoSyncEnabled().
                return SyncRemoteAgent.this.autoSyncEnabled();
            }

            @Override
            public Bundle onPerformSync(Bundle params) {
                return SyncRemoteAgent.this.onPerformSync(params);
            }

        };
    }

    protected abstract boolean autoSyncEnabled();

    @Override
    public void onCreate() {
        // The agent is built here, not in the constructor, because the service context is not
        // ready before onCreate.
        mSyncAgent = buildSyncAgent();
    }

    /**
     * <p>Builds the agent that performs the sync work for this service.</p>
     */
    protected abstract ISyncAgent buildSyncAgent();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    final void onAutoSyncEnabled(boolean enable) {
        // Calls that arrive before onCreate has built an agent, or when buildSyncAgent returned
        // null, are dropped.
        if (mSyncAgent != null) {
            mSyncAgent.onAutoSyncEnabled(enable);
        }
    }

    /**
     * Execute a sync operation. If another sync operation is running, this method will be ignored.
     *
     * @param params parameters of this sync operation.
     * @return result of this operation, holding the exception counts of the sync.
     */
    final Bundle onPerformSync(Bundle params) {
        // Callers always get all three counters, so an ignored request reports 0 for each of them.
        Bundle result = createNullBundle();

        if (isRunning() || mSyncAgent == null) {
            return result;
        }

        SyncResult syncResult = new SyncResult();
        syncResult.clear();
        // onSyncEnd runs even when the agent throws, so start and end hooks stay paired; the
        // exception still propagates and no counters are returned.
        try {
            onSyncStart(params);
            mSyncAgent.onPerformSync(params, syncResult);
        } finally {
            onSyncEnd(params, syncResult);
        }
        result.putInt("local_exception", syncResult.mLocalException);
        result.putInt("network_exception", syncResult.mNetworkException);
        result.putInt("server_rsp_exception", syncResult.mServerRspException);
        return result;
    }

    private Bundle createNullBundle() {
        Bundle result = new Bundle();
        result.putInt("local_exception", 0);
        result.putInt("network_exception", 0);
        result.putInt("server_rsp_exception", 0);
        return result;
    }

    protected void onSyncStart(Bundle params) {

    }

    protected void onSyncEnd(Bundle params, SyncResult result) {

    }

    /**
     * With this default, a subclass that does not override it never has a sync rejected as already
     * running.
     */
    protected boolean isRunning() {
        return false;
    }
}
