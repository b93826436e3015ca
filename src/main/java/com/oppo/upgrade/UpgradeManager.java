/*
 * Holds one process-wide upgrade controller built from the application context. Construction
 * gathers device and version details into a PhoneInfo and clears leftover download state once the
 * installed version matches the saved target. checkUpgrade records the install directory and
 * upgrade type, then runs a CheckUpgradeTask whose results flow back through CheckListenerAdapter
 * into mUpgradeInfo and the check listener. Starting, pausing and cancelling a download, and
 * reading its progress, go through UpgradeDownloadService and saved preferences. The setters for
 * screen size, ROM version, model and brand change the PhoneInfo that each CheckUpgradeTask
 * receives by reference.
 */
package com.oppo.upgrade;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.oppo.upgrade.model.PhoneInfo;
import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.upgrade.service.UpgradeDownloadService;
import com.oppo.upgrade.stat.UpgradeStatManager;
import com.oppo.upgrade.task.CheckUpgradeTask;
import com.oppo.upgrade.util.Constants;
import com.oppo.upgrade.util.LogUtil;
import com.oppo.upgrade.util.PrefUtil;
import com.oppo.upgrade.util.Util;

import java.io.File;

/**
 * 用户升级提供App使用，首先调用checkUpgrade方法进行更新检测，
 * 然后调用getUpgradeInfo方法获取升级信息<br>
 * 主要类:UpgradeManager<br>
 */
public class UpgradeManager {

    public static final int UPGRADE_TYPE_AUTO = 0;
    public static final int UPGRADE_TYPE_MANUAL = 1;
    Context mContext;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile UpgradeManager mManagerInstance;
    CheckUpgradeTask checkUpgradeTask;
    UpgradeInfo mUpgradeInfo;
    private PhoneInfo mPhoneInfo = new PhoneInfo();
    File mInstallRootDirFile;
    IUpgradeDownloadListener mDownloadListener;
    int mUpgradeType;
    ICheckUpgradeListener mCheckListener;

    private UpgradeManager(Context context) {
        // The application context is kept instead of the passed one because the singleton outlives
        // any activity that created it.
        mContext = context.getApplicationContext();
        initInfo(mContext);
    }

    /**
     * Only the first caller's context builds the instance; contexts passed later are ignored.
     */
    public static UpgradeManager getInstance(Context context) {
        if (mManagerInstance == null) {
            synchronized (UpgradeManager.class) {
                if (mManagerInstance == null) {
                    mManagerInstance = new UpgradeManager(context);
                }
            }
        }
        return mManagerInstance;
    }

    /**
     * 检查更新，该方法为异步方法，结果通过ICheckUpgradeListener回调
     *
     * @param installRootDirfile app安装的根路径
     */
    public void checkUpgrade(int upgradeType, File installRootDirfile) {
        // A null directory returns without changing state or starting a check, so
        // checkUpgradeAgain before any successful checkUpgrade also does nothing.
        if (installRootDirfile == null) {
            LogUtil.debugMsg("error : installRootDirFile is null");
            return;
        }
        mInstallRootDirFile = installRootDirfile;
        String installDir = mInstallRootDirFile.getAbsolutePath();
        if (!mInstallRootDirFile.exists()) {
            mInstallRootDirFile.mkdirs();
        }
        PrefUtil.setAppDir(mContext, installDir);
        // Written to a static field before the task is created, so it is set when the check runs.
        Constants.PACKAGE_NAME = mContext.getPackageName();
        LogUtil.debugMsg("packageName:" + Constants.PACKAGE_NAME);
        // Stored before the task starts so CheckListenerAdapter tags every callback with this
        // type.
        mUpgradeType = upgradeType;
        checkUpgradeImpl(mContext);
    }

    public UpgradeInfo getUpgradeInfo() {
        return mUpgradeInfo;
    }

    /**
     * 检测更新的监听器，在调用检测更新的时候设置
     */
    public void setCheckUpgradeListener(ICheckUpgradeListener ICheckUpgradeListener) {
        mCheckListener = ICheckUpgradeListener;
    }

    /**
     * 升级下载监听器
     */
    public void setUpgradeDownloadListener(IUpgradeDownloadListener downloadListener) {
        // Kept here for cancelUpgrade and also handed to UpgradeDownloadService.
        mDownloadListener = downloadListener;
        UpgradeDownloadService.setDownloadListener(mDownloadListener);
    }

    /**
     * Repeats the last check with the stored type and directory.
     */
    public void checkUpgradeAgain() {
        checkUpgrade(mUpgradeType, mInstallRootDirFile);
    }

    /**
     * 检测更新的具体实现
     */
    private void checkUpgradeImpl(final Context context) {
        // A new task is built for every check; the previous reference is replaced, not cancelled.
        checkUpgradeTask = new CheckUpgradeTask(context, mPhoneInfo, new CheckListenerAdapter(this));
        // From API 11 plain execute runs AsyncTasks one at a time, so the thread-pool executor
        // lets the check run alongside other tasks; older versions use execute.
        if (Build.VERSION.SDK_INT >= 11) {
            checkUpgradeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            checkUpgradeTask.execute();
        }
    }


    /**
     * 初始化信息
     */
    private void initInfo(Context context) {
        try {
            mPhoneInfo.product_code = Util.getProductCode(mContext);
            // If a package lookup throws, the catch ends initialisation at that point, leaving
            // later PhoneInfo fields unset and stale download state uncleared.
            mPhoneInfo.version_code = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            mPhoneInfo.screen_size = Util.getScreenSize(context);
            mPhoneInfo.platform = String.valueOf(Build.VERSION.SDK_INT);
            mPhoneInfo.rom_version = Build.VERSION.RELEASE;
            mPhoneInfo.mobile_name = Build.MODEL;
            String brand = Build.BRAND;
            // A null or empty Build.BRAND leaves brand unchanged.
            if (!TextUtils.isEmpty(brand)) {
                mPhoneInfo.brand = brand;
            }
            mPhoneInfo.rom_type = String.valueOf(Util.getMobileRom(mContext));
            int newVersionCode = PrefUtil.getNewVersionCode(context);
            // Installed version of the package named by Util.getPackageName, compared with the
            // saved target version.
            int softwareUpgradeVersion = context.getPackageManager().getPackageInfo(Util.getPackageName(mContext), 0).versionCode;
            // Equal codes, for example saved 12 and installed 12, mean the target is already
            // installed, so saved progress, sizes, checksums and patch data are removed along with
            // the download, patch and new apk files.
            if (newVersionCode == softwareUpgradeVersion) {
                PrefUtil.removeDownloadProgress(context);
                PrefUtil.removeDownloadFileSize(context);
                PrefUtil.removeNewVersionCode(context);
                PrefUtil.removeDownloadStatus(context);
                PrefUtil.removeFileMD5(context);
                PrefUtil.removeNewApkFileSize(context);
                PrefUtil.removePatchFileUrl(context);
                PrefUtil.removePatchFileSize(context);
                PrefUtil.removePatchFileMD5(context);
                File download_file = new File(Util.getDownloadPath(context));
                if (download_file.exists()) {
                    download_file.delete();
                }
                File patchFile = new File(Util.getPatchFileDownloadPath(context));
                if (patchFile.exists()) {
                    patchFile.delete();
                }
                File newApkFile = new File(Util.getNewApkFilePath(context));
                if (newApkFile.exists()) {
                    newApkFile.delete();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从调用者传入screen_size信息
     */
    public void setScreenSize(String str) {
        mPhoneInfo.screen_size = str;
    }

    /**
     * 从调用者传入rom的版本信息
     */
    public void setRomVersion(String str) {
        mPhoneInfo.rom_version = str;
    }

    /**
     * 从调用者传入手机名称型号
     */
    public void setMoblieName(String str) {
        mPhoneInfo.mobile_name = str;
    }

    /**
     * 从调用者那儿设置是否OPPO手机
     *
     * @param isOppoMobile 是否OPPO手机
     */
    public void setIsOppoMobile(boolean isOppoMobile) {
        // Brand is overwritten either way, replacing any value taken from Build.BRAND.
        if (isOppoMobile) {
            mPhoneInfo.brand = "OPPO";
        } else {
            mPhoneInfo.brand = "unknow";
        }
    }

    /**
     * 启动下载服务开始下载，总是返回true
     */
    public boolean startDownload() {
        try {
            // Parses the saved download size and discards the result; a parse failure only prints
            // a stack trace and the download still starts.
            Long.parseLong(PrefUtil.getDownloadSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        UpgradeDownloadService.startDownload(mContext);
        return true;
    }

    /**
     * 暂停下载
     */
    public void pauseDownload() {
        UpgradeDownloadService.pauseDownload(mContext);
    }

    /**
     * 是否在下载
     */
    public boolean isDownloading() {
        return UpgradeDownloadService.isDownloading();
    }

    /**
     * 取消升级
     */
    public void cancelUpgrade() {
        // 停止下载
        UpgradeDownloadService.pauseDownload(mContext);
        // 回调监听接口
        if (mDownloadListener != null) {
            // The listener receives the current mUpgradeInfo, which is null if no check has
            // completed.
            mDownloadListener.onUpgradeCancel(mUpgradeInfo);
        }
    }

    public String getAppName() {
        return mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
    }

    public int getDownloadProgress() {
        int progress = 0;
        try {
            // Saved progress is stored as a string; a missing or unparsable value yields 0.
            progress = Integer.parseInt(PrefUtil.getDownloadProgress(mContext.getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return progress;
    }

    /**
     * 记录升级统计事件
     *
     * @param eventCode 事件编号
     */
    public void doUpgradeStatEvent(String eventCode) {
        // Passes the current mUpgradeInfo, which is null before a completed check.
        UpgradeStatManager.doUpgradeEvent(mContext, mUpgradeInfo, eventCode);
    }

}
