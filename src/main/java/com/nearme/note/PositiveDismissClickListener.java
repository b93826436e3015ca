/*
 * Dismisses the dialog first, then reports a positive click with the fixed type 6.
 * PositiveClickListener instead takes its type from the constructor.
 */
package com.nearme.note;

import android.content.DialogInterface;

class PositiveDismissClickListener implements DialogInterface.OnClickListener {
    final DialogFactory factory;

    PositiveDismissClickListener(DialogFactory dialogFactory) {
        this.factory = dialogFactory;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.factory.mDialogOnClickListener.onDialogClickPositive(6);
    }
}
