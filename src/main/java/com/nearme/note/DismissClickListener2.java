package com.nearme.note;

import android.content.DialogInterface;

/**
 * Only closes the dialog; same behaviour as DismissClickListener.
 */
class DismissClickListener2 implements DialogInterface.OnClickListener {
    final DialogFactory factory;

    DismissClickListener2(DialogFactory dialogFactory) {
        this.factory = dialogFactory;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
