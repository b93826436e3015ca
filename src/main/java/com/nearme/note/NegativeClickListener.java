/*
 * Negative-button handler that passes the dialog type stored at construction to the factory's
 * listener. It ignores the clicked index and does not dismiss the dialog itself.
 */
package com.nearme.note;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final int dialogType;
    final DialogFactory factory;

    NegativeClickListener(DialogFactory dialogFactory, int i) {
        this.factory = dialogFactory;
        this.dialogType = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.factory.mDialogOnClickListener.onDialogClickNegative(this.dialogType);
    }
}
