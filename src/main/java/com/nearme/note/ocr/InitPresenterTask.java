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
        dialog.initSpeechInputPresenter();
    }
}
