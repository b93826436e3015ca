/*
 * Builds a non-cancelable alert dialog in the constructor, with the alert icon and the
 * upgrade-running title from resources; show only displays it. The context must be non-null and
 * able to supply resources, since the constructor reads them at once.
 */
package com.calvofen.support.update;

import android.content.Context;

import color.support.v7.appcompat.R;

import com.calvofen.support.dialog.app.SupportAlertDialog;

public class UpdateProgressDialog {

    Context context;
    SupportAlertDialog dialog;

    public UpdateProgressDialog(Context context) {
        this.context = context;
        String title = this.context.getResources().getString(R.string.color_sau_dialog_upgrade_running);
        dialog = new SupportAlertDialog(context, R.style.Theme_ColorSupport_Dialog_Alert);
        dialog.setIconAttribute(android.R.attr.alertDialogIcon);
        dialog.setTitle(title);
        dialog.setCancelable(false);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

}
