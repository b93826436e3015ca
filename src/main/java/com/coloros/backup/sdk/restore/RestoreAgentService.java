/*
 * Abstract restore service that subclasses fill with the actual restore steps. Android runs
 * onCreate before onBind, so the agent adapter exists before the target folder from the bind
 * intent is stored in it. onBind returns a RestoreAgentBinder whose callbacks land on this
 * service. The agent's own calls also land on this service, through RestoreBackupAgentAdapter. The
 * protected helpers read the agent's params, progress listener and items, and report progress.
 * Each helper logs an error and does nothing, or returns null, if no agent exists.
 */
package com.coloros.backup.sdk.restore;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.coloros.backup.sdk.AgentParams;
import com.coloros.backup.sdk.BackupAgent;
import com.coloros.backup.sdk.BackupAgentCallback;
import com.coloros.backup.sdk.BackupAgentInfo;
import com.coloros.backup.sdk.ProgressListener;
import com.coloros.backup.sdk.TargetDirInfo;
import com.coloros.backup.sdk.utils.BackupLog;

import java.util.List;

public abstract class RestoreAgentService extends Service implements
        BackupAgentCallback {
    private static final String TAG = "RestoreAgentService";

    /**
     * Extra of the bind intent: the folder the backup app hands over, holding the data to restore.
     */
    public static final String EXTRA_TARGET_FOLDER = "target_folder";

    protected Context mContext;
    private BackupAgent mBackupAgent;

    public RestoreAgentService() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createBackupAgent(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The folder the host hands over becomes the agent's params (read by getTargetDirInfo).
        TargetDirInfo targetDirInfo = new TargetDirInfo();
        // getStringExtra yields null when the extra is absent, so folder can be null.
        targetDirInfo.folder = intent.getStringExtra(EXTRA_TARGET_FOLDER);
        mBackupAgent.setTargetDirInfo(targetDirInfo);
        // A new binder is created for each bind. The service serves as its delegate, so binder
        // calls reach this class's callback methods.
        return new RestoreAgentBinder(this, this);
    }

    /**
     * Public and callable again. A second call replaces mBackupAgent, and the folder set by an
     * earlier onBind is lost with the old agent.
     */
    public BackupAgent createBackupAgent(Context mContext) {
        this.mContext = mContext;
        mBackupAgent = new RestoreBackupAgentAdapter(this, mContext);
        return mBackupAgent;
    }

    /**
     * The cancel state is kept in the agent's composing flag, so isCancel reads back exactly this
     * value.
     */
    protected void setCancel(final boolean cancel) {
        mBackupAgent.setComposing(cancel);
    }

    protected boolean isCancel() {
        return mBackupAgent.isComposing();
    }

    @Override
    public abstract BackupAgentInfo getBackupAgentInfo();

    @Override
    public abstract boolean onInit();

    @Override
    public int onBackupAndIncProgress() {
        // Returns -1 by default, because this service only restores. Subclasses may override it.
        return -1;
    }

    @Override
    public abstract int onRestoreAndIncProgress();

    protected void onCancel() {
    }

    @Override
    public abstract int getMaxCount();

    /**
     * Returns the agent's params, which hold the folder stored in onBind, not a TargetDirInfo. The
     * result is null with an error log if the agent is absent.
     */
    protected AgentParams getTargetDirInfo() {
        AgentParams agentParams = null;
        if (mBackupAgent == null) {
            BackupLog.logError(TAG, "getTargetDirInfo, mBackupAgent == null");
        } else {
            agentParams = mBackupAgent.getAgentParams();
        }
        return agentParams;
    }

    /**
     * Returns the listener held by the agent, or null with an error log when there is no agent.
     */
    protected ProgressListener getOnProgressListener() {
        ProgressListener progressListener = null;
        if (mBackupAgent == null) {
            BackupLog.logError(TAG,
                    "getOnProgressListener, mBackupAgent == null");
        } else {
            progressListener = mBackupAgent.getProgressListener();
        }
        return progressListener;
    }

    /**
     * Passes the count straight to the agent's setProgress. For example, a subclass calling
     * notifyCompletedCount(3) sets the agent's progress to 3.
     */
    protected void notifyCompletedCount(int completedCount) {
        if (mBackupAgent == null) {
            BackupLog.logError(TAG, "setCompletedCount, mBackupAgent == null");
        } else {
            mBackupAgent.setProgress(completedCount);
        }
    }

    /**
     * Returns the item list the agent holds, or null with an error log when there is no agent.
     */
    protected List<String> getItemParams() {
        List<String> params = null;
        if (mBackupAgent == null) {
            BackupLog.logError(TAG, "getItemParams, mBackupAgent == null");
        } else {
            params = mBackupAgent.getItems();
        }
        return params;
    }
}
