/*
 * Positive-button handler that passes the stored dialog type to the factory's listener. It ignores
 * the clicked index and leaves dismissing the dialog to others.
 */
package com.nearme.note;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final int dialogType;
    final DialogFactory factory;

    PositiveClickListener(DialogFactory dialogFactory, int i) {
        this.factory = dialogFactory;
        this.dialogType = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.factory.mDialogOnClickListener.onDialogClickPositive(this.dialogType);
    }
}
