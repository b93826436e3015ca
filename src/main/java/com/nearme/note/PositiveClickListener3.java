package com.nearme.note;

import android.content.DialogInterface;

/**
 * Reports a positive click for type 3; dismissal is left to the dialog's default handling.
 */
class PositiveClickListener3 implements DialogInterface.OnClickListener {
    final DialogFactory factory;

    PositiveClickListener3(DialogFactory dialogFactory) {
        this.factory = dialogFactory;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.factory.mDialogOnClickListener.onDialogClickPositive(3);
    }
}
