/*
 * Runnable that, when run, sets the given SaveImageAndShare's mButtonClickFlag back to false.
 */
package com.nearme.note.activity.edit;

class ButtonClickResetTask implements Runnable {

    final SaveImageAndShare share;
    ButtonClickResetTask(SaveImageAndShare share) {
        this.share = share;
    }

    @Override
    public void run() {
        share.mButtonClickFlag = false;
    }
}
