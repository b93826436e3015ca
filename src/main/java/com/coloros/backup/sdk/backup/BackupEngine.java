/*
 * Runs a backup over a chosen set of modules on a worker thread, driving each BackupAgent through
 * an ITransport. Callers first pick module types with setBackupModelList, then attach per-type
 * params with setBackupItemParam, then call startBackup. The worker first counts items per module
 * and reports the counts and backup path to the start listener. It then backs up each module item
 * by item, hands it to the transport, and reports a BackupResultType to the done listener. pause,
 * continueBackup and cancel run on other threads and share mIsPause, mIsCancel and mLock with the
 * worker, which blocks on mLock while paused.
 */
package com.coloros.backup.sdk.backup;

import android.content.Context;
import android.os.PowerManager;
import android.util.SparseArray;

import com.coloros.backup.sdk.BackupAgent;
import com.coloros.backup.sdk.ITransport;
import com.coloros.backup.sdk.OnProgressListener;
import com.coloros.backup.sdk.TargetDirInfo;
import com.coloros.backup.sdk.simple.SimpleTransport;
import com.coloros.backup.sdk.utils.FileUtils;
import com.coloros.backup.sdk.utils.MyLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.codeaurora.Performance;

public class BackupEngine {
    /**
     * Outcome handed to OnBackupDoneListener once the worker finishes.
     */
    public enum BackupResultType {
        Success,
        Fail,
        Error,
        Cancel,
    }

    public static final String TAG = "BackupRestore BackupEngine";

    public interface OnBackupStartListener {
        /**
         * Called once per run on the worker thread after the counting pass, with each module type
         * mapped to its item count.
         */
        void onStartBackup(HashMap<Integer, Integer> maxCountMap, String backupPath);
    }

    public interface OnBackupDoneListener {
        void onFinishBackup(BackupResultType result);
    }

    private Context mContext;
    /**
     * Agents for the current run, in the order their types appear in mModuleList. The
     * copy-on-write list lets cancel iterate it while the worker does the same.
     */
    private List<BackupAgent> mBackupAgentList;
    private OnProgressListener mOnProgressListener;
    ArrayList<Integer> mModuleList;
    /**
     * Set by startBackup before the worker starts. Cleared by the worker after its module loop,
     * before the final pause wait and the cancel cleanup.
     */
    private boolean mIsRunning = false;
    private boolean mIsPause = false;
    private boolean mIsCancel = false;
    /**
     * Monitor the worker waits on while mIsPause is true; continueBackup notifies it.
     */
    private Object mLock = new Object();

    private OnBackupStartListener mBackupStartListener;
    private OnBackupDoneListener mBackupDoneListener;

    SparseArray<ArrayList<String>> mParasMap = new SparseArray<>();

    private SparseArray<BackupAgent> mAllBackupAgentArray;
    private ITransport mITransport;

    public BackupEngine(Context context, SparseArray<BackupAgent> allBackupAgents,
                        OnProgressListener listener) {
        mContext = context;

        mOnProgressListener = listener;

        mBackupAgentList = new CopyOnWriteArrayList<>();
        mAllBackupAgentArray = allBackupAgents;
    }

    public void setBackupModelList(ArrayList<Integer> modules) {
        // reset clears the params, so setBackupItemParam must be called after this for its values
        // to reach the agents.
        reset();
        this.mModuleList = modules;
    }

    public void setBackupItemParam(int type, ArrayList<String> para) {
        mParasMap.put(type, para);
    }

    public boolean startBackup() {
        boolean ret = true;
        // Without a transport, the bundled SimpleTransport is used.
        if (mITransport == null) {
            // Fall back to the simple transport bundled with the SDK
            setITransport(new SimpleTransport(mContext));
            MyLogger.logD(
                    TAG,
                    "mITransport is null!!!, so use SimpleTransport in SDK. Only for test!"
                            + mITransport.getTranportName());
        }

        MyLogger.logD(TAG, "startBackup(), Transport name is: " + mITransport.getTranportName());
        // mIsRunning is set before the thread starts, so isRunning reports true at once.
        if (setupBackupAgent(mModuleList)) {
            mIsRunning = true;
            new BackupThread().start();
        } else {
            ret = false;
        }

        return ret;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    public void pause() {
        // Takes effect only at the worker's next check: before each module, before each item, and
        // once after the last module.
        mIsPause = true;
    }

    public void continueBackup() {
        if (mIsPause) {
            // Clearing the flag inside the monitor and then notifying wakes the worker from its
            // wait loop.
            synchronized (mLock) {
                mIsPause = false;
                mLock.notify();
            }
        }
    }

    public void cancel() {
        // Marking every agent as composing makes the worker skip init and item backup for modules
        // not yet started, and stops the current item loop at its next check. With an empty agent
        // list, nothing is marked and mIsCancel stays false.
        if ((mBackupAgentList != null) && (mBackupAgentList.size() > 0)) {
            for (BackupAgent backupAgent : mBackupAgentList) {
                backupAgent.setComposing(true);
            }
            mIsCancel = true;
        }
        // Also releases a paused worker, so it can reach the cancel cleanup.
        continueBackup();
    }

    public void setOnBackupDoneListner(OnBackupDoneListener listner) {
        mBackupDoneListener = listner;
    }

    public void setOnBackupStartListner(OnBackupStartListener listner) {
        mBackupStartListener = listner;
    }

    private void addBackupAgent(BackupAgent itemRemoteService) {
        if (itemRemoteService != null) {
            // getBackupAgentInfo() is dereferenced directly, so it must not return null.
            int type = itemRemoteService.getBackupAgentInfo().moduleType;

            ArrayList<String> para = mParasMap.get(type);
            if (para != null) {
                itemRemoteService.setParams(para);
            }

            itemRemoteService.setProgressListener(mOnProgressListener);
            mBackupAgentList.add(itemRemoteService);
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

    private boolean setupBackupAgent(ArrayList<Integer> moduleList) {
        MyLogger.logD(TAG, "setupBackupAgent begin...");
        boolean ret = true;
        BackupAgent backupAgent;
        for (int type : moduleList) {
            // Missing types are logged and skipped. A type listed twice adds the same agent twice.
            backupAgent = mAllBackupAgentArray.get(type, null);
            if (backupAgent != null) {
                addBackupAgent(backupAgent);
            } else {
                MyLogger.logW(TAG, "Warning! setupBackupAgent: this type:" + type + " is not exist.");
            }
        }
        MyLogger.logD(TAG, "setupBackupAgent finish");
        return ret;
    }

    private class BackupThread extends Thread {
        @Override
        public void run() {
            // Acquires a performance lock for the run, passing the params array as is. Any
            // Throwable here is logged, and the backup goes on without the lock.
            Performance perf = null;
            MyLogger.logD(TAG, "Performance start...");
            try {
                perf = new Performance();
                int timeout = 0;
                int[] params = {7681, 527, 257, 7168, 15873, 16385};
                perf.perfLockAcquire(timeout, params);
            } catch (Throwable ex) {
                MyLogger.logW(TAG, "doCompress ex = " + ex.getMessage());
            }

            try {
                executeBackupOperation();
            } finally {
                MyLogger.logD(TAG, "Performance end...");
                // Released in the finally block, so the lock is dropped even if
                // executeBackupOperation throws.
                if (perf != null) {
                    try {
                        perf.perfLockRelease();
                    } catch (Throwable ex) {
                        MyLogger.logW(TAG, "doCompress ex = " + ex.getMessage());
                    }
                }
            }
        }
    }


    private void executeBackupOperation() {
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "BackupEngine");
        // Not reference counted, so the single release at the end frees it.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();

        HashMap<Integer, Integer> countMap = new HashMap<>();
        BackupResultType result = BackupResultType.Fail;
        boolean failed = false;

        mITransport.onInitBackup();
        // 先获取所有模块的备份个数
        for (BackupAgent backupAgent : mBackupAgentList) {
            try {
                // Counting pass: each agent is prepared, given its target directory, and run
                // through onInit, getMaxCount and onEnd to learn its item count. An exception
                // marks the run failed, but the remaining modules are still counted.
                mITransport.prepareBackup(backupAgent);
                TargetDirInfo targetDirInfo = mITransport.getTargetDirInfo(backupAgent);
                backupAgent.setTargetDirInfo(targetDirInfo);
                // 计算个数时屏蔽进度回调
                backupAgent.setProgressListener(null);
                backupAgent.onInit();
                int maxCount = backupAgent.getMaxCount();
                backupAgent.onEnd();
                // 将回调函数重设回来
                backupAgent.setProgressListener(mOnProgressListener);

                // Keyed by module type, so two agents with one type keep only the later count.
                countMap.put(backupAgent.getBackupAgentInfo().moduleType, maxCount);
            } catch (Exception e) {
                MyLogger.logE(TAG, "BackupThread init, failed:" + e);
                result = BackupResultType.Fail;
                failed = true;
            }
        }

        if (mBackupStartListener != null) {
            mBackupStartListener.onStartBackup(countMap, mITransport.getBackupPath());
        } else {
            MyLogger.logE(
                    TAG,
                    "mBackupStartListner == null, error!" +
                            ", do you set this null? Something like cancel backup.");
        }

        // The backup directory is created if absent, and a temp file is kept in it for the whole
        // run.
        File tmpFile = createTmpFile(mITransport.getBackupPath());
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        MyLogger.logD(TAG, "BackupThread begin...");
        for (BackupAgent backupAgent : mBackupAgentList) {
            if (mIsPause) {
                synchronized (mLock) {
                    try {
                        MyLogger.logD(TAG, "BackupThread wait...");
                        // The while guard re-checks the flag after every wakeup.
                        while (mIsPause) {
                            mLock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                MyLogger.logD(TAG, "BackupThread->backupAgent:" + backupAgent.getBackupAgentInfo().moduleType + " start...");
                if (!backupAgent.isComposing()) {
                    backupAgent.onInit();
                    backupAgent.start();
                    MyLogger.logD(TAG, "BackupThread->backupAgent:" + backupAgent.getBackupAgentInfo().moduleType + " init finish");

                    // Modules with no items skip the item loop but still reach end and
                    // performBackup below.
                    if (backupAgent.getMaxCount() != 0) {
                        // Starting at -2 lets the loop run at least once for a positive count. It
                        // stops when onBackupOne returns -1, when a return reaches getMaxCount, or
                        // on cancel. With getMaxCount 3 and returns of 1, 2, 3, it stops after the
                        // third call.
                        int resultOne = -2;
                        while (resultOne < backupAgent.getMaxCount() && !backupAgent.isComposing() && resultOne != -1) {
                            if (mIsPause) {
                                synchronized (mLock) {
                                    try {
                                        MyLogger.logD(TAG, "BackupThread wait...");
                                        while (mIsPause) {
                                            mLock.wait();
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            resultOne = backupAgent.onBackupOne();
                            MyLogger.logV(TAG, "BackupThread->backupAgent:" + backupAgent.getBackupAgentInfo().moduleType + " onBackupOne");
                        }
                    } else {
                        MyLogger.logV(TAG, "BackupThread->backupAgent, backupAgent.getMaxCount() == 0");
                    }
                }

                // If not cancel, sleep 500ms
                if (!mIsCancel) {
                    try {
                        // The 500 ms pause after each module is skipped once cancelled.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // A successful end gives Success unless an earlier module already failed, in
                // which case Fail is kept. A later failure overwrites an earlier Success.
                if (backupAgent.end()) {
                    result = failed ? BackupResultType.Fail : BackupResultType.Success;
                    // 该模块备份完成后立即交给传输层处理
                    mITransport.performBackup(backupAgent);
                }
            } catch (Exception e) {
                MyLogger.logD(TAG, "BackupThread e, failed:" + e);
                // An exception aborts only this module; the loop moves on to the next one.
                result = BackupResultType.Fail;
                failed = true;
            }
            MyLogger.logD(TAG, "BackupThread->backupAgent:" + backupAgent.getBackupAgentInfo().moduleType + " finish");
        }

        MyLogger.logD(TAG, "BackupThread run finish, result:" + result);
        mIsRunning = false;
        // A pause still in force holds back the final report until continueBackup or cancel.
        if (mIsPause) {
            synchronized (mLock) {
                try {
                    MyLogger.logV(TAG, "BackupThread wait before end...");
                    while (mIsPause) {
                        mLock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        if (mIsCancel) {
            // Cancel overrides any result. Every agent gets onCancel, and the whole backup
            // directory is removed.
            result = BackupResultType.Cancel;
            for (BackupAgent backupAgent : mBackupAgentList) {
                backupAgent.onCancel();
            }
            // 取消时删除备份目录
            FileUtils.deleteRecursively(new File(mITransport.getBackupPath()));
        }

        mITransport.onEndBackup();
        if (mBackupDoneListener != null) {
            // The temp file is removed on both branches before the result is reported.
            deleteTmpFile(tmpFile);
            mBackupDoneListener.onFinishBackup(result);
        } else {
            deleteTmpFile(tmpFile);
        }
        wakeLock.release();
    }

    private File createTmpFile(String dir) {
        File path = new File(dir);
        if (!path.exists()) {
            path.mkdirs();
        }
        File file = new File(path, "tempFile.tmp");
        MyLogger.logD(TAG, "filePath = " + file.getPath());

        if (file != null && !file.exists()) {
            try {
                // An IOException here is printed, and the File is still returned.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    private void deleteTmpFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public ITransport getITransport() {
        return mITransport;
    }

    /**
     * Must be called before startBackup, or the SimpleTransport fallback is used.
     */
    public void setITransport(ITransport iTransport) {
        this.mITransport = iTransport;
    }
}
