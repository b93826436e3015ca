/*
 * Button counterpart of CancelDownloadCancelListener with the same steps. It records the same
 * statistics event, cancels the upgrade, sets mIsClose when upgradeFlag is 2, then closes
 * UpgradeActivity.
 */
package com.nearme.note.upgrade;

import android.content.DialogInterface;

import com.oppo.upgrade.UpgradeManager;

class CancelDownloadClickListener implements DialogInterface.OnClickListener {

    final UpgradeActivity activity;
    
    CancelDownloadClickListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpgradeManager.getInstance(activity.getApplicationContext()).doUpgradeStatEvent("u10005");
        activity.mManager.cancelUpgrade();
        // The flag is set before closeActivity so the close sees it.
        if(activity.mUpgradeInfo.upgradeFlag == 2) {
            activity.mIsClose = true;
        }  
        activity.closeActivity();
    }
}
