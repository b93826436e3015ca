/*
 * Button handler for the share-limit notice that closes the dialog and nothing more; the factory
 * it is built with plays no part in the click.
 */
package com.nearme.note;

import android.content.DialogInterface;

/**
 * Only closes the dialog; same behaviour as DismissClickListener.
 */
class ShareLimitOkClickListener implements DialogInterface.OnClickListener {
    final DialogFactory factory;

    ShareLimitOkClickListener(DialogFactory dialogFactory) {
        this.factory = dialogFactory;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
