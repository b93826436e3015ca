/*
 * Calls showDialog with the factory's current dialog type and extra, read at the time run is
 * called.
 */
package com.nearme.note;

class ShowDialogTask implements Runnable {
    final DialogFactory factory;

    ShowDialogTask(DialogFactory dialogFactory) {
        this.factory = dialogFactory;
    }

    @Override
    public void run() {
        this.factory.showDialog(this.factory.mDialogType, this.factory.mDialogExtra);
    }
}
