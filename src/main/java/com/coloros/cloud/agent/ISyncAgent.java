package com.coloros.cloud.agent;

import android.os.Bundle;

import com.coloros.cloud.policy.SyncResult;

/**
 * Agent interface.
 *
 */
public interface ISyncAgent {
    /**
     * Backup sync mode.
     */
    int BACKUP = 0;
    /**
     * Recovery sync mode.
     */
    int RECOVERY = 1;

    /**
     * Get module name.
     *
     * @return the module name
     */
    String getModuleName();

    /**
     * Perform sync(recovery or backup).
     *
     * @param bundle sync paramter
     * @param result sync result
     */
    void onPerformSync(Bundle bundle, SyncResult result);

    /**
     * Agent create method.
     */
    void onCreateAgent();

    /**
     * Agent destroy method.
     */
    void onDestroyAgent();

    /**
     * Calculate sync data count.
     *
     * @return sync data count
     */
    int calcBackupDataCount();

    /**
     * Agent auto sync method.
     *
     * @param isAutoSync is auto sync
     */
    void onAutoSyncEnabled(boolean isAutoSync);

    /**
     * Callback with no parameters; what a server data change means to the agent is left to each
     * implementation.
     */
    void onServerDataChanged();
}
