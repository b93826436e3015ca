/*
 * Handles the security dialog's result. Code -1 is logged as network access allowed and -2 as the
 * user quitting, and any other code changes nothing. Both handled codes clear the factory's dialog
 * reference.
 */
package com.nearme.note;

import com.nearme.note.util.Log;
import com.nearme.note.view.Setting;

class SecurityDialogCallback implements com.calvofen.support.widget.SecurityDialogCallback {
    final DialogFactory factory;

    SecurityDialogCallback(DialogFactory dialogFactory) {
        this.factory = dialogFactory;
    }

    @Override
    public void onDialogAction(int code, boolean isChecked) {
        if (code == -1) {
            Log.i("DialogFactory", "allow to access network");
            this.factory.mColorSecurityAlertDialog = null;
            // The reminder flag is cleared only when the checkbox was ticked; otherwise it keeps
            // its current value.
            if (isChecked) {
                Setting.getInstance().setNetworkReminderFlag(false);
            }
        } else if (code == -2) {
            Log.i("DialogFactory", "user quit application");
            this.factory.mColorSecurityAlertDialog = null;
            // On quit the flag is set whatever the checkbox state, and the listener then gets a
            // negative click with type 2.
            Setting.getInstance().setNetworkReminderFlag(true);
            this.factory.mDialogOnClickListener.onDialogClickNegative(2);
        }
    }
}
