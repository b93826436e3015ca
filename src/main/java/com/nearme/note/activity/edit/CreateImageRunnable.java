/*
 * Runnable that asks the SaveImageAndShare to create the image file for its index. The web view's
 * measured width and height are read when the task runs, not when it is built.
 */
package com.nearme.note.activity.edit;

class CreateImageRunnable implements Runnable {

    final SaveImageAndShare share;
    final int index;
    CreateImageRunnable(SaveImageAndShare share, int index) {
        this.share = share;
        this.index = index;
    }

    @Override
    public void run() {
        share.createImageFile(index, share.mWebView.getMeasuredWidth(),
                share.mWebView.getMeasuredHeight());
    }
}
