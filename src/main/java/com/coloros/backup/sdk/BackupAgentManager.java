/*
 * Keeps one process-wide instance that caches the backup and restore agent lists built by
 * BackupAgentFactory. The plain getters load each list on first use and then return the same
 * SparseArray. The AlwaysUpdate variants reload on every call, and updateAgents refreshes only the
 * lists already loaded.
 */
package com.coloros.backup.sdk;

import android.content.Context;
import android.util.SparseArray;

import com.coloros.backup.sdk.utils.MyLogger;

public class BackupAgentManager {

    private static BackupAgentManager mInstance = null;
    private Context mContext;
    private SparseArray<BackupAgent> mBackupAgentArray;
    private SparseArray<BackupAgent> mRestoreAgentArray;

    private BackupAgentManager(Context context) {
        MyLogger.logD(BackupConstants.BACKUP_SDK_TAG, "BackupAgentManager, SDK version is: " + BackupConstants.SDK_VERSION_CODE);
        mContext = context;
    }

    /**
     * Only the first caller's context is stored; contexts passed on later calls are ignored.
     */
    public static BackupAgentManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new BackupAgentManager(context);
        }
        return mInstance;
    }

    public SparseArray<BackupAgent> getBackupAgents() {
        if (mBackupAgentArray == null) {
            mBackupAgentArray = BackupAgentFactory.loadBackupAgents(mContext);
        }
        return mBackupAgentArray;
    }

    public SparseArray<BackupAgent> getRestoreAgents() {
        if (mRestoreAgentArray == null) {
            mRestoreAgentArray = BackupAgentFactory.loadRestoreAgents(mContext);
        }
        return mRestoreAgentArray;
    }

    public SparseArray<BackupAgent> getBackupAgentsAlwaysUpdate() {
        mBackupAgentArray = BackupAgentFactory.loadBackupAgents(mContext);
        return mBackupAgentArray;
    }

    public SparseArray<BackupAgent> getRestoreAgentsAlwaysUpdate() {
        mRestoreAgentArray = BackupAgentFactory.loadRestoreAgents(mContext);
        return mRestoreAgentArray;
    }

    /**
     * A list that was never requested stays null here, so its getter still loads it lazily rather
     * than this method loading it early.
     */
    public void updateAgents() {
        if (mBackupAgentArray != null) {
            mBackupAgentArray = BackupAgentFactory.loadBackupAgents(mContext);
        }
        if (mRestoreAgentArray != null) {
            mRestoreAgentArray = BackupAgentFactory.loadRestoreAgents(mContext);
        }
    }

}
