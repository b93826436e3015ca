/*
 * Handles the network reminder dialog's buttons. Positive continues the upgrade through
 * intentAction; negative broadcasts state 1010, cancels the upgrade and closes the activity. Other
 * button ids do nothing.
 */
package com.nearme.note.upgrade;

import android.content.DialogInterface;

import com.calvofen.support.widget.SecurityDialogCallback;
import com.nearme.note.view.Setting;

class NetworkReminderListener implements SecurityDialogCallback {
    final UpgradeActivity activity;
    
    NetworkReminderListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogAction(int buttonId, boolean checkboxState) {
        switch (buttonId) {
            case DialogInterface.BUTTON_POSITIVE:
                // A ticked checkbox turns the reminder off; an unticked one leaves the stored flag
                // as it was.
                if (checkboxState) {
                    Setting.getInstance().setNetworkReminderFlag(false);
                }
                activity.isRemindered = true;
                activity.intentAction();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                activity.isRemindered = false;
                activity.sendUpgradeStateBroadcast(1010);
                // Declining always turns the reminder back on, whatever the checkbox says.
                Setting.getInstance().setNetworkReminderFlag(true);
                // mManager may be null at this point, so the cancel is guarded.
                if (activity.mManager != null) {
                    activity.mManager.cancelUpgrade();
                }
                activity.closeActivity();
                break;
        }
    }
}
