package com.coloros.cloud.scheduler;

import com.coloros.cloud.policy.SyncRequest;
import com.coloros.cloud.policy.SyncResult;

/**
 * Told when the scheduler starts and ends each request.
 */
public interface SyncStateListener {
    void onSyncStart(SyncRequest request);

    void onSyncEnd(SyncRequest request, SyncResult result);
}
