/*
 * The negative-button handler for the email dialog, which runs no code when clicked.
 */
package com.nearme.note.util;

import android.content.DialogInterface;

final class EmailCancelListener implements DialogInterface.OnClickListener {
    EmailCancelListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
