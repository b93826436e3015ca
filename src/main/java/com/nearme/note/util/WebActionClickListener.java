/*
 * Runs the web action chosen in the long-press dialog for one URL. Position 0 opens it in a
 * browser, 1 saves it as a bookmark and 2 copies it, each through SuperLinkDialogFactory; other
 * positions do nothing.
 */
package com.nearme.note.util;

import android.content.Context;
import android.content.DialogInterface;

final class WebActionClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final String url;

    WebActionClickListener(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                SuperLinkDialogFactory.openWebAddress(this.context, this.url);
                return;
            case 1:
                SuperLinkDialogFactory.saveWebAddress(this.context, this.url);
                return;
            case 2:
                SuperLinkDialogFactory.copyWebAddress(this.context, this.url);
                return;
            default:
                return;
        }
    }
}
