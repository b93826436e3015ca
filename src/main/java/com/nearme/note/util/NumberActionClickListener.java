/*
 * Runs the phone-number action chosen in the long-press dialog. Positions 0 to 3 dial, send a
 * text, save to contacts or copy, each through SuperLinkDialogFactory, using the number already
 * stripped to digits and '+'.
 */
package com.nearme.note.util;

import android.content.Context;
import android.content.DialogInterface;

final class NumberActionClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final String number;

    NumberActionClickListener(Context context, String number) {
        this.context = context;
        this.number = number;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the position of the tapped item in the number items array; unknown positions
        // are ignored.
        switch (which) {
            case 0:
                SuperLinkDialogFactory.dialDerect(this.context, this.number);
                return;
            case 1:
                SuperLinkDialogFactory.sendSMS(this.context, this.number);
                return;
            case 2:
                SuperLinkDialogFactory.savePhoneNumber(this.context, this.number);
                return;
            case 3:
                SuperLinkDialogFactory.copyToClipboard(this.context, this.number);
                return;
            default:
                return;
        }
    }
}
