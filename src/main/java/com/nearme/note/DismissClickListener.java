/*
 * Click handler that only dismisses the dialog. The factory it keeps is not used in onClick, and
 * no listener is told.
 */
package com.nearme.note;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final DialogFactory factory;

    DismissClickListener(DialogFactory dialogFactory) {
        this.factory = dialogFactory;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
