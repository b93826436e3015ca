/*
 * The negative-button handler for the number dialog, which runs no code when clicked.
 */
package com.nearme.note.util;

import android.content.DialogInterface;

final class NumberCancelListener implements DialogInterface.OnClickListener {
    NumberCancelListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
