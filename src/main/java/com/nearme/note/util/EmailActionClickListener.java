/*
 * Runs the email action chosen in the long-press dialog for one address. Positions 0, 1 and 2 open
 * a compose screen, save the address to contacts, or copy it, each through SuperLinkDialogFactory;
 * any other position does nothing.
 */
package com.nearme.note.util;

import android.content.Context;
import android.content.DialogInterface;

final class EmailActionClickListener implements DialogInterface.OnClickListener {
    final String address;
    final Context context;

    EmailActionClickListener(Context context, String address) {
        this.context = context;
        this.address = address;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the position of the tapped item in the email items array, so these cases must
        // follow that array's order.
        switch (which) {
            case 0:
                SuperLinkDialogFactory.openEmailAddress(this.context, this.address);
                return;
            case 1:
                SuperLinkDialogFactory.saveEmailAddress(this.context, this.address);
                return;
            case 2:
                SuperLinkDialogFactory.copyEmailAddress(this.context, this.address);
                return;
            default:
                return;
        }
    }
}
