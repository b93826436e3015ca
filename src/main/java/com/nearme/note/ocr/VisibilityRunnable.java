/*
 * Runnable posted by SpeechInputPresenter to the UI thread that makes one view VISIBLE or
 * INVISIBLE; INVISIBLE keeps the view's space in the layout.
 */
package com.nearme.note.ocr;

import android.view.View;

class VisibilityRunnable implements Runnable {
    final SpeechInputPresenter presenter;
    final View view;
    final boolean visible;

    VisibilityRunnable(SpeechInputPresenter presenter, View view, boolean visible) {
        this.presenter = presenter;
        this.view = view;
        this.visible = visible;
    }

    @Override
    public void run() {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
