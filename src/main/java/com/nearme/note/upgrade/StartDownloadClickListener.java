/*
 * Button handler that records a statistics event and then starts the download. Only if
 * startDownload returns true does it replace the new-version dialog with the progress dialog.
 */
package com.nearme.note.upgrade;

import android.content.DialogInterface;

import com.oppo.upgrade.UpgradeManager;

class StartDownloadClickListener implements DialogInterface.OnClickListener {

    final UpgradeActivity activity;
    
    StartDownloadClickListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The event is recorded even when the download then fails to start.
        UpgradeManager.getInstance(activity.getApplicationContext()).doUpgradeStatEvent("u10004");
        if(activity.mManager.startDownload()) {
            // 关闭新版本对话框，显示下载进度对话框
            activity.removeDialog(1001);
            activity.showDialog(1005);
        }
    }
}
