/*
 * Maps dialog buttons to the listener stored by UpdateDialogHelper.setUpdateListener: negative
 * calls onExit and positive calls onCancel. Other buttons fall to the empty default. That listener
 * must be set first.
 */
package com.calvofen.support.update;

import android.content.DialogInterface;

import com.calvofen.support.widget.UpdateDialogListener;

final class OptionalUpdateNoListener implements UpdateDialogListener {

    @Override
    public void onUpdateButton(int button) {
        switch (button) {
            case DialogInterface.BUTTON_NEGATIVE: {
                UpdateDialogHelper.listener.onExit();
                break;
            }
            case DialogInterface.BUTTON_POSITIVE: {
                UpdateDialogHelper.listener.onCancel();
                break;
            }
            default: {
                break;
            }
        }
    }
}
