/*
 * Forwards each click to the owning SpeechButton's startOrStopRecord; setViews installs it on the
 * click view.
 */
package com.coloros.speechassist.widget;

import android.view.View;

class ClickViewListener implements View.OnClickListener {
    final SpeechButton parent;

    ClickViewListener(SpeechButton speechButton) {
        this.parent = speechButton;
    }

    @Override
    public void onClick(View v) {
        this.parent.startOrStopRecord();
    }
}
