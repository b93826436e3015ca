/*
 * Dialog button callback that forwards a positive click to the factory's shared click listener,
 * tagged with the cloud delete confirm type so one listener can tell dialogs apart.
 */
package com.nearme.note;

import android.content.DialogInterface;

/**
 * Reports a positive click for the cloud delete dialog; dismissal is left to the dialog's default
 * handling.
 */
class CloudDeletePositiveClickListener implements DialogInterface.OnClickListener {
    final DialogFactory factory;

    CloudDeletePositiveClickListener(DialogFactory dialogFactory) {
        this.factory = dialogFactory;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.factory.mDialogOnClickListener.onDialogClickPositive(DialogFactory.TYPE_DIALOG_DELECT_CLOUD_CONFIRM);
    }
}
