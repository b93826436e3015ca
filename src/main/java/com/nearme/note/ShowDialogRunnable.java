/*
 * Shows the factory's dialog again, using the type and extra the factory holds when run executes,
 * not when this object was made.
 */
package com.nearme.note;

class ShowDialogRunnable implements Runnable {
    final DialogFactory factory;

    ShowDialogRunnable(DialogFactory dialogFactory) {
        this.factory = dialogFactory;
    }

    @Override
    public void run() {
        this.factory.showDialog(this.factory.mDialogType, this.factory.mDialogExtra);
    }
}
