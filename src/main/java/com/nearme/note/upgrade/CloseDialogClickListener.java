/*
 * Button handler that closes UpgradeActivity without cancelling any download, unlike
 * CancelAndCloseClickListener.
 */
package com.nearme.note.upgrade;

import android.content.DialogInterface;

class CloseDialogClickListener implements DialogInterface.OnClickListener {

    final UpgradeActivity activity;

    CloseDialogClickListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.closeActivity();
        // closeActivity runs before and after this check, and the second call sees mIsClose once
        // upgradeFlag is 2.
        if(activity.mUpgradeInfo.upgradeFlag == 2) {
            activity.mIsClose = true;
        }
        activity.closeActivity();
    }          
}
