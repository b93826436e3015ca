/*
 * Forwards download callbacks from the upgrade library to UpgradeMonitorService, which broadcasts
 * them as state codes 1002 to 1006 for DownloadStateReceiver in UpgradeActivity to decode.
 * Progress and failure carry a DownloadProgressData payload; start, pause and success carry none.
 * On success it also sends the user to the home screen and starts a silent install of the APK. If
 * a failure arrives while the service has no LocalBroadcastManager, it launches UpgradeActivity
 * straight onto the failure dialog instead of broadcasting.
 */
package com.nearme.note.upgrade;

import android.content.Intent;

import com.nearme.note.util.Log;
import com.oppo.upgrade.IUpgradeDownloadListener;
import com.oppo.upgrade.model.UpgradeInfo;

import java.io.File;

/**
 * 下载过程中部分阶段的监听器
 */
class DownloadProgressListener implements IUpgradeDownloadListener{

    final UpgradeMonitorService service;
    
    DownloadProgressListener(UpgradeMonitorService service) {
        this.service = service;
    }

    /**
     * 更新下载进度（正整数）
     * @param progress 下载进度
     * @param downloadSize 已经下载的字节数
     */
    @Override
    public void onUpdateDownloadProgress(int progress, long downloadSize) {
        // The receiver reads progress and downloadSize back out of this object for code 1002.
        service.sendDownloadStateBroadcast(1002, new DownloadProgressData(progress, downloadSize));
    }

    /**
     * 开始下载
     */
    @Override
    public void onStartDownload() {
        Log.d("onStartDownload:");
        service.sendDownloadStateBroadcast(1003, null);
    }

    /**
     * 暂停下载
     */
    @Override
    public void onPauseDownload() {
        Log.d("onPauseDownload:");
        service.sendDownloadStateBroadcast(1004, null);
    }

    /**
     * 下载成功，打开主页面
     */
    @Override
    public void onDownloadSuccess(File apkFile) {
        Log.d("onDownloadSuccess:");
        // The broadcast carries no file, so the install is started here from apkFile.
        // startAutoInstallApp falls back to the system install page if the silent install throws.
        service.sendDownloadStateBroadcast(1005, null);
        UpgradeUtilities.startHomePage(service.getApplicationContext());
        UpgradeUtilities.startAutoInstallApp(service.getApplicationContext(), apkFile);
    }

    /**
     * 下载失败回调
     * @param reason 错误原因值
     */
    @Override
    public void onDownloadFail(int reason) {
        Log.d("onDownloadFail:" + reason);
        // Without a broadcast manager no receiver would hear the failure, so the activity is
        // started with the reason passed as extras.
        if (service.mLocalBroadcastManager != null) {
            DownloadProgressData fdata = new DownloadProgressData();
            fdata.setErrorReason(reason);
            service.sendDownloadStateBroadcast(1006, fdata);
        } else {
            // This prepares the manager for later broadcasts; this failure itself goes through the
            // intent below.
            service.initLocalbroadcastManager();

            Intent intent = new Intent(service, UpgradeActivity.class);
            intent.putExtra("extra.is.cmd", 2);
            // 1006: 下载失败对话框
            intent.putExtra("extra.dialog.id", 1006);
            intent.putExtra("extra.fail.reason", reason);
            // Required because a Service context has no activity task to start into.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent);
        }
    }

    @Override
    public void onUpgradeCancel(UpgradeInfo upgradeInfo) {
        Log.d("onUpgradeCancel:" + (upgradeInfo == null ? "null" : upgradeInfo.toString()));
    }
}
