/*
 * Holds the built dialog, its content views and the callback, shared by the builder and its
 * listeners. isShowing returns false and show does nothing while no dialog has been created.
 */
package com.calvofen.support.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import color.support.v7.app.AlertDialog;

public class SecurityDialogHolder {
    AlertDialog dialog;
    CheckBox checkBox;
    View contentView;
    SecurityDialogCallback callback;
    TextView messageView;

    protected SecurityDialogHolder() {
    }

    public boolean isShowing() {
        return this.dialog != null ? this.dialog.isShowing() : false;
    }

    public void show() {
        if (this.dialog != null) {
            this.dialog.show();
        }
    }
}
