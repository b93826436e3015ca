/*
 * Dismisses the dialog, then passes the button id fixed at construction and the clicked index to
 * the factory's dialog listener.
 */
package com.nearme.note;

import android.content.DialogInterface;

class ButtonClickListener implements DialogInterface.OnClickListener {
    /**
     * Chosen by the factory when the dialog is built and returned unchanged as the first argument.
     */
    final int buttonId;
    final DialogFactory factory;

    ButtonClickListener(DialogFactory dialogFactory, int i) {
        this.factory = dialogFactory;
        this.buttonId = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.factory.mDialogOnClickListener.onDialogClickButton(this.buttonId, i);
    }
}
