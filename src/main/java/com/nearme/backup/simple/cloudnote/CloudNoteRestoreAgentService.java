/*
 * Restore agent for note app data. onInit checks that the note package is installed and that its
 * archive is in the backup folder, and copies a notes folder into the app's note directory.
 * onStart binds an app service when restore is possible, and onRestoreAndIncProgress waits for
 * that binding before unpacking the archive. The connected flag and service reference are shared
 * with CloudNoteServiceConnection under mLock. onEnd unbinds and broadcasts a fixed action; each
 * step relies on state the one before it set.
 */
package com.nearme.backup.simple.cloudnote;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.coloros.appservice.IAppService;
import com.coloros.backup.sdk.utils.FileUtils;
import com.coloros.backup.sdk.utils.RemoteServiceIntents;
import com.coloros.backup.sdk.BackupAgentInfo;
import com.coloros.backup.sdk.restore.RestoreAgentService;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.Log;

import java.io.File;

public class CloudNoteRestoreAgentService extends RestoreAgentService {
    /**
     * Guards mIsAidlServiceConnected: the restore step waits on it and the connection callback
     * notifies it.
     */
    final Object mLock;
    boolean mIsAidlServiceConnected;
    IAppService mService;
    protected static final String TAG = "BackupTAG CloudNoteRestoreComposer";
    /**
     * True only when the note package is installed and its tar archive is in the backup folder; it
     * decides whether binding, restore and a count of 1 happen.
     */
    private boolean mHasOppoLauncher;
    private String mFolderPath;
    private String mNearMeNote;
    private String mSrcPath;
    private String mDesPath;
    private BackupAgentInfo mBackupAgentInfo;
    /**
     * -1 means not yet computed; getMaxCount caches 1 or 0 on its first call.
     */
    private int mMaxCount;
    private static final String RESTORE_OPPONOTE_SUCCESS = "com.oppo.backuprestore.restore_opponote_success";
    private final ServiceConnection mConn;
    private static final String sLauncherPackageName = "com.nearme.note";

    @Override
    public BackupAgentInfo getBackupAgentInfo() {
        return this.mBackupAgentInfo;
    }

    public CloudNoteRestoreAgentService() {
        this.mLock = new Object();
        this.mHasOppoLauncher = true;
        this.mFolderPath = null;
        this.mNearMeNote = ".Notes";
        this.mSrcPath = null;
        this.mDesPath = null;
        this.mBackupAgentInfo = new BackupAgentInfo(400);
        this.mMaxCount = -1;
        this.mConn = new CloudNoteServiceConnection(this);
    }

    @Override
    public boolean onInit() {
        PackageInfo info = null;
        PackageManager pm = this.mContext.getPackageManager();
        try {
            info = pm.getPackageInfo("com.nearme.note", 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is an expected case here; info stays null and restore is switched
            // off below.
            e.printStackTrace();
        }
        if (info == null) {
            this.mHasOppoLauncher = false;
        } else {
            this.mHasOppoLauncher = true;
        }
        if (null != getTargetDirInfo()) {
            this.mFolderPath = getTargetDirInfo().path;
        }
        if (this.mHasOppoLauncher) {
            // The archive is looked up as com.nearme.note.tar directly under the backup folder;
            // without it there is nothing to restore.
            File launcherData = new File(this.mFolderPath + File.separator + "com.nearme.note.tar");
            if (null == launcherData || !launcherData.exists()) {
                this.mHasOppoLauncher = false;
            }
        }
        // The notes folder copy runs whatever the package check found, so it also happens when
        // mHasOppoLauncher is false.
        this.mSrcPath = this.mFolderPath + File.separator + this.mNearMeNote;
        this.mDesPath = FileUtil.getNewTrdNoteFolderDir();
        if (new File(this.mSrcPath).exists()) {
            FileUtils.copyDirectory(this.mSrcPath, this.mDesPath);
        }
        Log.d("BackupTAG CloudNoteRestoreComposer", "---init---");
        return true;
    }

    @Override
    public boolean onStart() {
        boolean started = true;
        if (this.mHasOppoLauncher) {
            Intent intentInfo = RemoteServiceIntents.buildServiceIntent();
            try {
                // Binding is asynchronous: a true result only means the connection callback will
                // follow later.
                if (!this.mContext
                        .bindService(intentInfo, this.mConn, Context.BIND_AUTO_CREATE)) {
                    // Mark as connected so that the restore step does not wait forever
                    this.mIsAidlServiceConnected = true;
                    Log.d("BackupTAG CloudNoteRestoreComposer", "bindService returned false");
                    started = false;
                }
            } catch (Exception e) {
                // Mark as connected so that the restore step does not wait forever
                this.mIsAidlServiceConnected = true;
                Log.d("BackupTAG CloudNoteRestoreComposer", "bindService, error:" + e);
                started = false;
            }
        }
        Log.d("BackupTAG CloudNoteRestoreComposer", "---onStart---mHasOppoLauncher = " + this.mHasOppoLauncher);
        return started;
    }

    @Override
    public int getMaxCount() {
        // Computed once. With the package and archive present this gives 1 item, otherwise 0.
        if (this.mMaxCount == -1) {
            if (this.mHasOppoLauncher) {
                this.mMaxCount = 1;
            } else {
                this.mMaxCount = 0;
            }
        }
        return this.mMaxCount;
    }

    @Override
    public boolean onEnd() {
        try {
            // Unbinding throws when no binding was made, for example when restore was skipped; the
            // exception is only logged.
            this.mContext.unbindService(this.mConn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The broadcast is sent at every end, whatever the restore result was.
        this.sendSuccesssBroadcast();
        return true;
    }

    @Override
    public int onRestoreAndIncProgress() {
        Log.d("BackupTAG CloudNoteRestoreComposer", "---onBackupAndIncProgress");
        // Without the package or archive the step fails at once and never waits on the binding.
        if (!this.mHasOppoLauncher) {
            return -1;
        }
        // Wait until the app service connection has been established
        synchronized (this.mLock) {
            // The while loop re-checks the flag after every wake-up, including spurious ones and
            // interrupts, which are only logged.
            while (!this.mIsAidlServiceConnected) {
                try {
                    this.mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        boolean result = false;
        try {
            // mService is null if binding failed or the service disconnected; both service calls
            // are then skipped and restore still runs.
            if (null != this.mService) {
                this.mService.hasPackage("com.nearme.note");
            }
            Log.d("BackupTAG CloudNoteRestoreComposer", "disableApp()");
            // The single package is restored from mFolderPath, and the returned boolean becomes
            // the 1 or -1 result.
            result = FileUtils.restoreAppData(this.mFolderPath, new String[]{"com.nearme.note"}, "com.nearme.note", this.mContext);
            if (null != this.mService) {
                this.mService.canBackup("com.nearme.note");
            }
        } catch (Exception e) {
            // Any exception from the service or from the restore leaves result false, so the step
            // reports -1.
            e.printStackTrace();
        }
        Log.d("BackupTAG CloudNoteRestoreComposer", "---onBackupAndIncProgress---end");
        return result ? 1 : -1;
    }

    private void sendSuccesssBroadcast() {
        Intent intent = new Intent("com.oppo.backuprestore.restore_opponote_success");
        this.mContext.sendBroadcast(intent);
    }
}
