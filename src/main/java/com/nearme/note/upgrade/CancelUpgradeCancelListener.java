/*
 * When its dialog is cancelled, it only cancels the upgrade through the activity's manager and
 * leaves the activity open.
 */
package com.nearme.note.upgrade;

import android.content.DialogInterface;

class CancelUpgradeCancelListener implements DialogInterface.OnCancelListener {

    final UpgradeActivity activity;

    CancelUpgradeCancelListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.mManager.cancelUpgrade();
    }
}
