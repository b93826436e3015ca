/*
 * Button handler that asks the activity's UpgradeManager to run the upgrade check again, with no
 * other change to the activity.
 */
package com.nearme.note.upgrade;

import android.content.DialogInterface;

class CheckUpgradeAgainClickListener implements DialogInterface.OnClickListener {

    final UpgradeActivity activity;
    
    CheckUpgradeAgainClickListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.mManager.checkUpgradeAgain();
    }
}
