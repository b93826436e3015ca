package com.nearme.note;

import android.content.DialogInterface;

/**
 * Dismisses the dialog, then reports a button click with fixed id 9 and the clicked button index.
 */
class ButtonClickListener9 implements DialogInterface.OnClickListener {
    final DialogFactory factory;

    ButtonClickListener9(DialogFactory dialogFactory) {
        this.factory = dialogFactory;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.factory.mDialogOnClickListener.onDialogClickButton(9, i);
    }
}
