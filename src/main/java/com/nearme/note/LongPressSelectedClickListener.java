/*
 * Relays the selected choice of the long-press dialog: the dialog is closed first, then the
 * factory's listener gets the fixed selected id together with the index of the button pressed.
 */
package com.nearme.note;

import android.content.DialogInterface;

/**
 * Dismisses the dialog, then reports a button click with the long-press dialog's selected id and
 * the clicked button index.
 */
class LongPressSelectedClickListener implements DialogInterface.OnClickListener {
    final DialogFactory factory;

    LongPressSelectedClickListener(DialogFactory dialogFactory) {
        this.factory = dialogFactory;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The listener is read from the factory at click time, so the factory must hold one by
        // then.
        this.factory.mDialogOnClickListener.onDialogClickButton(DialogFactory.DIALOG_LONG_PRESS_CONTENT_SELECTED, i);
    }
}
