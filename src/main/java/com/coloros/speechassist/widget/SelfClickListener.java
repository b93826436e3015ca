/*
 * Forwards each click to startOrStopRecord; setViews installs it on the SpeechButton itself, so
 * both taps share one debounce.
 */
package com.coloros.speechassist.widget;

import android.view.View;

class SelfClickListener implements View.OnClickListener {
    final SpeechButton parent;

    SelfClickListener(SpeechButton speechButton) {
        this.parent = speechButton;
    }

    @Override
    public void onClick(View v) {
        this.parent.startOrStopRecord();
    }
}
