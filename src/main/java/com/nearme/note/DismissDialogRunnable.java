/*
 * Tells the factory's dialog listener that the dialog was dismissed, always with the fixed code 8.
 */
package com.nearme.note;

class DismissDialogRunnable implements Runnable {
    final DialogFactory factory;

    DismissDialogRunnable(DialogFactory dialogFactory) {
        this.factory = dialogFactory;
    }

    @Override
    public void run() {
        this.factory.mDialogOnClickListener.onDialogDismiss(8);
    }
}
