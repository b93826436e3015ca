package com.nearme.note;

import android.content.DialogInterface;

/**
 * Dismisses the dialog, then reports a button click with fixed id 10 and the clicked button index.
 */
class ButtonClickListener10 implements DialogInterface.OnClickListener {
    final DialogFactory factory;

    ButtonClickListener10(DialogFactory dialogFactory) {
        this.factory = dialogFactory;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.factory.mDialogOnClickListener.onDialogClickButton(10, i);
    }
}
