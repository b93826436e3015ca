/*
 * Reports every dismissal of the dialog to the factory's listener with the fixed code 3, whatever
 * caused the dismissal.
 */
package com.nearme.note;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final DialogFactory factory;

    DismissListener(DialogFactory dialogFactory) {
        this.factory = dialogFactory;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.factory.mDialogOnClickListener.onDialogDismiss(3);
    }
}
