package com.nearme.note;

import android.content.DialogInterface;

/**
 * Reports a negative click for type 3; dismissal is left to the dialog's default handling.
 */
class NegativeClickListener3 implements DialogInterface.OnClickListener {
    final DialogFactory factory;

    NegativeClickListener3(DialogFactory dialogFactory) {
        this.factory = dialogFactory;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.factory.mDialogOnClickListener.onDialogClickNegative(3);
    }
}
