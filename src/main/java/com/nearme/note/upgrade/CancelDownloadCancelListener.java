/*
 * Runs when the download dialog is cancelled rather than clicked, such as by the back key. It
 * records a statistics event, cancels the upgrade through the activity's manager and closes the
 * activity, setting mIsClose first when upgradeFlag is 2.
 */
package com.nearme.note.upgrade;

import android.content.DialogInterface;

import com.oppo.upgrade.UpgradeManager;

class CancelDownloadCancelListener implements DialogInterface.OnCancelListener {

    final UpgradeActivity activity;
    
    CancelDownloadCancelListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        UpgradeManager.getInstance(activity.getApplicationContext()).doUpgradeStatEvent("u10005");
        activity.mManager.cancelUpgrade();
        // The flag is set before closeActivity so that call can see it.
        if(activity.mUpgradeInfo.upgradeFlag == 2) {
            activity.mIsClose = true;
        }  
        activity.closeActivity();
    }
    
}
