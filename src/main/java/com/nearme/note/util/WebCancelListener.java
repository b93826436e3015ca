/*
 * The negative-button handler for the web dialog, which runs no code when clicked.
 */
package com.nearme.note.util;

import android.content.DialogInterface;

final class WebCancelListener implements DialogInterface.OnClickListener {
    WebCancelListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
