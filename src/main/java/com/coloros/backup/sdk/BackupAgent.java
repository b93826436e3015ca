/*
 * Base class for a module's agent: subclasses supply the BackupAgentCallback hooks, and this class
 * wraps some of them so each start, end and single backup or restore step is also reported to an
 * OnProgressListener when one is set. It also holds a composing flag with a progress counter, the
 * item list, and AgentParams built from a TargetDirInfo.
 */
package com.coloros.backup.sdk;

import android.content.Context;

import com.coloros.backup.sdk.utils.BackupLog;

import java.util.List;

/** 
* @Description: agent基类
*/
public abstract class BackupAgent implements BackupAgentCallback {

    protected Context context;

    /**
     * Separate from onProgressListener: setProgress reports here, while start, end and the
     * one-step methods report to onProgressListener.
     */
    protected ProgressListener progressListener = null;

    protected boolean composing = false;

    protected int progress = 0;

    protected List<String> items;

    private AgentParams agentParams;

    private OnProgressListener onProgressListener;

    public BackupAgent(Context context) {
        this.context = context;
        BackupLog.logDebug("BackupAgent", "BackupAgent is " + this);
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setComposing(boolean composing) {
        this.composing = composing;
        // Leaving composing mode clears the counter, so the next run starts from 0.
        if (composing == false) {
            progress = 0;
        }
        if (getBackupAgentInfo() != null) {
            int moduleType = getBackupAgentInfo().moduleType;
        }
    }

    public boolean isComposing() {
        return composing;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        BackupLog.logDebug("BackupAgent", "increaseComposed---mOnProgressListener = " + progressListener);
        // Progress is pushed only while not composing; during composing the value is stored but no
        // listener is told.
        if (progressListener != null && !isComposing()) {
            int moduleType = getBackupAgentInfo().moduleType;
            progressListener.onProgress(this, progress);
        }
    }
    
    public List<String> getItems() {
        return items;
    }

    public AgentParams getAgentParams() {
        return agentParams;
    }

    public void setParams(List<String> params) {
        this.items = params;
    }

    /**
     * The folder and parameters a transport hands over for this module become the agent's params.
     */
    public void setTargetDirInfo(TargetDirInfo targetDirInfo) {
        // A fresh AgentParams on each call replaces the previous one, and its agentName is left
        // null.
        agentParams = new AgentParams();
        agentParams.path = targetDirInfo.folder;
        agentParams.items = targetDirInfo.mParams;
    }

    public void setProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
    }

    public boolean start() {
        // The subclass hook runs first, so the listener receives onStart after it completes,
        // whatever it returned.
        boolean result = onStart();
        if (onProgressListener != null) {
            onProgressListener.onStart(this);
        }
        return result;
    }

    public boolean end() {
        boolean result = onEnd();
        if (onProgressListener != null) {
            onProgressListener.onEnd(this, result);
        }
        return result;
    }

    /**
     * One backup step; the count it returns is reported as finished unless it is -1 (failure).
     */
    public int onBackupOne() {
        return reportOne(onBackupAndIncProgress());
    }

    public int onRestoreOne() {
        return reportOne(onRestoreAndIncProgress());
    }

    /**
     * Example: a step returning 3 calls onOneFinished(this, 3) and returns 3; a step returning -1
     * skips the callback and returns -1 unchanged.
     */
    private int reportOne(int count) {
        if (count != -1 && onProgressListener != null) {
            onProgressListener.onOneFinished(this, count);
        }
        return count;
    }

    /**
     * Called when the run this agent took part in was cancelled.
     */
    public void onCancel() {
    }

    @Override
    public abstract BackupAgentInfo getBackupAgentInfo();
}
