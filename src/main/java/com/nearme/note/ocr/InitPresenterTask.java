package com.nearme.note.ocr;

/**
 * Delayed start for the dialog's presenter, posted from onStart.
 */
class InitPresenterTask implements Runnable{
    final SpeechInputDialog dialog;

    InitPresenterTask(SpeechInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // A dialog dismissed before the delay ran out starts nothing; the queued task can't be
        // removed once its view has left the window.
        if (dialog.isShowing()) {
            dialog.initSpeechInputPresenter();
        }
    }
}
