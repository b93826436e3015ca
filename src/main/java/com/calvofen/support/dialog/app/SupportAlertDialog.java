/*
 * Exposes AlertDialog's protected themed constructor as public.
 */
package com.calvofen.support.dialog.app;

import android.content.Context;

import color.support.v7.app.AlertDialog;

/**
 * Alert dialog that callers build directly with a theme instead of through a Builder.
 */
public class SupportAlertDialog extends AlertDialog {

    public SupportAlertDialog(Context context, int theme) {
        // Theme 0 resolves to the context's alert dialog theme in AlertDialog.
        super(context, theme);
    }
}
