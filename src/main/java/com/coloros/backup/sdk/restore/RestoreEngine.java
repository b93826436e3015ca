/*
 * Restores a chosen set of backup agents on a background thread, in the order of the module-type
 * list. The caller sets the module list, then any per-module parameters, optionally a transport,
 * and then calls startRestore, which picks agents from the registry and starts RestoreThread. The
 * thread makes two passes over the agents. The first counts items for the start listener; the
 * second feeds items one at a time and hands each finished agent to the transport. pause,
 * continueRestore and cancel act from other threads through shared flags and mLock, and the done
 * listener receives the final result.
 */
package com.coloros.backup.sdk.restore;

import android.content.Context;
import android.os.PowerManager;
import android.util.SparseArray;

import com.coloros.backup.sdk.BackupAgent;
import com.coloros.backup.sdk.ITransport;
import com.coloros.backup.sdk.OnProgressListener;
import com.coloros.backup.sdk.simple.SimpleTransport;
import com.coloros.backup.sdk.utils.ModuleType;
import com.coloros.backup.sdk.utils.MyLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.codeaurora.Performance;

/**
 * 恢复引擎，用以根据输入的ModuleType顺序完成数据的恢复。
 */
public class RestoreEngine {
    /**
     * 恢复引擎恢复结束后的通知接口OnRestoreDoneListener
     */
    public interface OnRestoreDoneListener {
        /**
         * Called on the restore thread after the restore pass. It receives Cancel whenever the
         * cancel flag was set, Fail if any agent step threw, and otherwise Success.
         */
        public void onFinishRestore(RestoreResultType result);
    }

    /**
     * 恢复引擎开始恢复前的通知接口OnRestoreStartListener
     */
    public interface OnRestoreStartListener {
        /**
         * Maps module type to item count, only for types ModuleType.needToCount accepts and whose
         * counting step did not throw; called on the restore thread before any item is restored.
         */
        public void onStartRestore(HashMap<Integer, Integer> moduleMaxCountMap);
    }

    /**
     * 数据恢复结果
     */
    public enum RestoreResultType {
        Success, Fail, Error, Cancel
    }

    /**
     * Must be set through setRestoreModelList before startRestore, which reads its size.
     */
    ArrayList<Integer> mModuleList;

    private ITransport mITransport;

    /**
     * Copy-on-write so cancel can iterate and flag agents from a caller thread while the restore
     * thread iterates the same list.
     */
    private List<BackupAgent> mBackupAgentList;

    // 恢复开始监听
    private OnRestoreStartListener mRestoreStartListener;

    // 恢复结束监听
    private OnRestoreDoneListener mRestoreDoneListener;

    private static final String TAG = "BackupTAG/RestoreEngine";

    private Context mContext;

    /**
     * Set true in startRestore and false on the restore thread just before the transport end and
     * the done callback.
     */
    private boolean mIsRunning = false;

    private boolean mIsPause = false;

    private boolean mIsCancel = false;

    /**
     * Monitor the restore thread waits on while paused; continueRestore notifies it.
     */
    private Object mLock = new Object();

    /**
     * Applied to an agent only when it is added, and cleared by reset, so entries must be set
     * after setRestoreModelList and before startRestore.
     */
    SparseArray<ArrayList<String>> mParasMap = new SparseArray<ArrayList<String>>();

    private String mRestoreFolder;

    private OnProgressListener mOnProgressListener;

    /**
     * Registry of known agents keyed by module type; agents are picked from it, never created
     * here.
     */
    private SparseArray<BackupAgent> mAllBackupAgentArray;

    public RestoreEngine(Context context, SparseArray<BackupAgent> allBackupModuleList,
            OnProgressListener onProgressListener) {
        mContext = context;
        mOnProgressListener = onProgressListener;
        mBackupAgentList = new CopyOnWriteArrayList<BackupAgent>();
        mAllBackupAgentArray = allBackupModuleList;
    }

    /**
     * Clears agents, parameters and the pause and cancel flags left by an earlier run, then keeps
     * the given list by reference.
     */
    public void setRestoreModelList(ArrayList<Integer> moduleList) {
        reset();
        mModuleList = moduleList;
    }

    public void setRestoreItemParam(int moduleType, ArrayList<String> params) {
        mParasMap.put(moduleType, params);
    }

    /**
     * Without a transport, a SimpleTransport is installed and its own folder replaces restorePath.
     */
    public void startRestore(String restorePath) {
        if (mITransport == null) {
            // 若数据不是由SDK本身备份的，那么这里会出错
            setITransport(new SimpleTransport(mContext));
            MyLogger.logD(TAG, "mITransport is null!!!, so use SimpleTransport in SDK. Only for test!" + mITransport.getTranportName());
            restorePath = mITransport.getBackupPath();
        }
        MyLogger.logD(TAG, "startBackup(), Transport name is: " + mITransport.getTranportName());

        mRestoreFolder = null;

        // Agents are added only when the path is non-null, lacks ".backup" and the list is
        // non-empty; for example "/sdcard/x" with list [1] adds agent 1, while "/sdcard/x.backup"
        // adds none and the thread runs over the list reset left empty.
        if (restorePath == null || !restorePath.contains(".backup")
                || mModuleList.size() <= 0) {
            // 备份文件无需解压 && 业务相关
            if (restorePath != null && mModuleList.size() > 0) {
                mRestoreFolder = restorePath;
                setupBackupAgent(mModuleList);
            }
        }

        mIsRunning = true;
        new RestoreThread().start();
    }

    /**
     * 返回是否正在恢复
     */
    public boolean isRunning() {
        return mIsRunning;
    }

    /**
     * Only sets the flag; the restore thread stops at its next check: before each agent's counting
     * step, before each item, and before the done callback.
     */
    public void pause() {
        mIsPause = true;
    }

    /**
     * Clears the flag and notifies under mLock so the waiting loop rechecks the flag and resumes.
     */
    public void continueRestore() {
        if (mIsPause) {
            synchronized (mLock) {
                mIsPause = false;

                mLock.notify();
            }
        }
    }

    /**
     * Marking agents composing stops the current agent's item loop and makes later agents skip
     * their items; the cancel flag is set only when agents exist.
     */
    public void cancel() {
        if (mBackupAgentList != null && mBackupAgentList.size() > 0) {
            for (BackupAgent backupAgent : mBackupAgentList) {
                backupAgent.setComposing(true);
            }
            mIsCancel = true;
        }
        // 为了触发取消
        continueRestore();
    }

    public void setOnRestoreEndListner(OnRestoreDoneListener listner) {
        mRestoreDoneListener = listner;
    }

    public void setOnRestoreStartListner(OnRestoreStartListener listener) {
        mRestoreStartListener = listener;
    }

    /**
     * Composing is cleared because a cancel in an earlier run may have left it set on the shared
     * registry agent.
     */
    private void addBackupAgent(BackupAgent backupAgent) {
        if (backupAgent != null) {
            int moduleType = backupAgent.getBackupAgentInfo().moduleType;
            ArrayList<String> params = mParasMap.get(moduleType);
            if (params != null) {
                backupAgent.setParams(params);
            }
            backupAgent.setProgressListener(mOnProgressListener);

            backupAgent.setComposing(false);
            mBackupAgentList.add(backupAgent);
        }
    }

    private void reset() {
        if (mBackupAgentList != null) {
            mBackupAgentList.clear();
        }
        if (mParasMap != null) {
            mParasMap.clear();
        }

        mIsPause = false;
        mIsCancel = false;
    }

    /**
     * Module types absent from the registry are skipped; the result is always true.
     */
    private boolean setupBackupAgent(ArrayList<Integer> userChooseList) {
        MyLogger.logD(TAG, "setupBackupAgent begin...");
        boolean result = true;
        for (int moduleType : userChooseList) {
            BackupAgent backupAgent = mAllBackupAgentArray.get(moduleType, null);
            if (backupAgent != null) {
                addBackupAgent(backupAgent);
            }
        }
        MyLogger.logD(TAG, "setupBackupAgent finish");

        return result;
    }

    public class RestoreThread extends Thread {

        /**
         * Failure to create or acquire the Performance lock is only logged and the restore still
         * runs; the finally block releases it only if it was created.
         */
        public void run() {
            // 打开Performance
			MyLogger.logD(TAG, "Performance start...");
            Performance mPerformance = null;
	        try {
				mPerformance = new Performance();
				int[] restoreParam = new int[] {0x1e01, 0x020F, 0x0101, 0x1C00, 0x3E01, 0x4001};
				mPerformance.perfLockAcquire(0, restoreParam);
			} catch (Throwable ex) {
	            MyLogger.logW(TAG, "doCompress ex = " + ex.getMessage());
			}

			try {
            executeRestoreOperation();
            } finally {
			    // 关闭Performance
				MyLogger.logD(TAG, "Performance end...");
                if (mPerformance != null) {
			        try {
					mPerformance.perfLockRelease();
			        } catch (Throwable t) {
			            MyLogger.logW(TAG, "doCompress ex = " + t.getMessage());
			        }
                }
            }
        }
    }

    /**
     * The partial wake lock is not reference-counted, so the single release after the done
     * callback frees it.
     */
    private void executeRestoreOperation() {
        // 获取唤醒锁，保持唤醒状态
        PowerManager mPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "RestoreEngine");
        mWakeLock.setReferenceCounted(false);
        mWakeLock.acquire();

        MyLogger.logD(TAG, "RestoreThread begin...");
        RestoreResultType result = RestoreResultType.Success;

        try {
            // An interrupt during this one-second wait is only logged, and the restore continues.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Receives the folder chosen in startRestore, which is null when no agents were set up.
        mITransport.onInitRestore(mRestoreFolder);
        HashMap<Integer, Integer> moduleMaxCountMap = new HashMap<Integer, Integer>();
        for (BackupAgent backupAgent : mBackupAgentList) {
            if (mIsPause) {
                synchronized (mLock) {
                    try {
                        MyLogger.logD(TAG, "RestoreThread wait...");
                        while (mIsPause) {
                            mLock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                // The restore pass relies on this pass having set the target directory on every
                // agent.
                mITransport.prepareBackup(backupAgent);
                backupAgent.setTargetDirInfo(mITransport.getTargetDirInfo(backupAgent));
                if (ModuleType.needToCount(backupAgent.getBackupAgentInfo().moduleType)) {
                    // Detaching the listener keeps the onInit, getMaxCount and onEnd counting step
                    // from reporting progress; the listener is restored afterwards.
                    backupAgent.setProgressListener(null); // init期间，此部分代码不需要回调，屏蔽掉
                    backupAgent.onInit();
                    int maxCount = backupAgent.getMaxCount();
                    backupAgent.onEnd();
                    backupAgent.setProgressListener(mOnProgressListener);

                    moduleMaxCountMap.put(backupAgent.getBackupAgentInfo().moduleType, maxCount);
                }
            } catch (Exception e) {
                // One failing agent marks Fail but the loop goes on, and that agent still enters
                // the restore pass.
                MyLogger.logD(TAG, "RestoreThread init, failed:" + e);
                result = RestoreResultType.Fail;
            }
        }
        // 开始恢复
        if (mRestoreStartListener != null) {
            mRestoreStartListener.onStartRestore(moduleMaxCountMap);
        } else {
            MyLogger.logE(TAG, "mRestoreStartListner == null, error!, do you set this null? Something like cancel backup.");
        }

        // 每个BackupAgent执行其内部的恢复动作
        for (BackupAgent backupAgent : mBackupAgentList) {
            MyLogger.logD(TAG, "RestoreThread agent:" + backupAgent.getBackupAgentInfo().moduleType + " start...");
            try {
                // Cancelled agents skip their items but still go through end() and, if it
                // succeeds, performRestore.
                if (!backupAgent.isComposing()) {
                    // 初始化备份模块
                    backupAgent.onInit();
                    backupAgent.start();

                    MyLogger.logD(TAG, "RestoreThread agent:" + backupAgent.getBackupAgentInfo().moduleType + " init finish");

                    // -2 starts below any count and differs from -1, the stop value. With
                    // getMaxCount 3, returns of 1, 2 and 3 give three calls before the loop stops,
                    // while a -1 on the first call stops it at once.
                    int resultOne = -2;
                    if (backupAgent.getMaxCount() == 0) {
                        MyLogger.logD(TAG, "RestoreThread->backupAgent, backupAgent.getMaxCount() == 0");
                    } else {
                        while (resultOne < backupAgent.getMaxCount() && !backupAgent.isComposing() && resultOne != -1) {
                            if (mIsPause) {
                                synchronized (mLock) {
                                    try {
                                        MyLogger.logD(TAG, "RestoreThread wait...");
                                        while (mIsPause) {
                                            mLock.wait();
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            resultOne = backupAgent.onRestoreOne();
                            MyLogger.logD(TAG, "RestoreThread resultOne:" + resultOne);

                            MyLogger.logD(TAG, "RestoreThread agent:" + backupAgent.getBackupAgentInfo().moduleType + "agent one entiry");
                        }
                    }
                }
                // The half-second gap after each agent is skipped once the run is cancelled.
                if (!mIsCancel) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // A successful end keeps the result as Success unless an earlier agent already
                // failed, in which case Fail is kept.
                if (backupAgent.end()) {
                    result = result == RestoreResultType.Fail ? result : RestoreResultType.Success;
                    mITransport.performRestore(backupAgent);
                }
            } catch (Exception e) {
                MyLogger.logD(TAG, "RestoreThread error, failed:" + e);
                result = RestoreResultType.Fail;
            }
            MyLogger.logD(TAG, "RestoreThread agent:" + backupAgent.getBackupAgentInfo().moduleType + " agent finish");
        }

        MyLogger.logD(TAG, "RestoreThread run finish");
        mIsRunning = false;
        
        // Cancel overrides both Fail and Success.
        if (mIsCancel) {
            result = RestoreResultType.Cancel;
        }

        mITransport.onEndRestore();

        // 恢复结束回调
        if (mRestoreDoneListener != null) {
            // A pending pause holds back the done callback until continueRestore or cancel clears
            // it.
            if (mIsPause) {
                synchronized (mLock) {
                    try {
                        MyLogger.logD("B&R", "backupEngineBackupThread wait before end...");
                        while (mIsPause) {
                            mLock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            mRestoreDoneListener.onFinishRestore(result);
        }

        mWakeLock.release();
    }

    public ITransport getITransport() {
        return mITransport;
    }

    public void setITransport(ITransport transport) {
        mITransport = transport;
    }
}
