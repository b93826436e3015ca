/*
 * Handles a dialog button that abandons the upgrade. It cancels a download if the shared
 * UpgradeManager reports one in progress, then closes UpgradeActivity.
 */
package com.nearme.note.upgrade;

import android.content.DialogInterface;

import com.oppo.upgrade.UpgradeManager;

class CancelAndCloseClickListener implements DialogInterface.OnClickListener {

    final UpgradeActivity activity;
    
    CancelAndCloseClickListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpgradeManager manager = UpgradeManager.getInstance(activity.getApplicationContext());
        if(manager.isDownloading()) {
            manager.cancelUpgrade();
        }
        activity.closeActivity();
        // closeActivity runs both before and after this check. When upgradeFlag is 2, mIsClose is
        // set in between, so the second call sees it.
        if(activity.mUpgradeInfo.upgradeFlag == 2) {
            activity.mIsClose = true;
        }    
        activity.closeActivity();
    }
    
}
