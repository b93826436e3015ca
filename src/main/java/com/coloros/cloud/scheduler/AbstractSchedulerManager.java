package com.coloros.cloud.scheduler;

import com.coloros.cloud.policy.SyncRequest;

/**
 * Scheduler that queues sync requests.
 */
public interface AbstractSchedulerManager {
    void push(SyncRequest request);
}
