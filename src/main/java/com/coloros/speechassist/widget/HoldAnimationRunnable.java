/*
 * Sets the button's speaking flag to true when run. The two release runnables later read that flag
 * and clear it.
 */
package com.coloros.speechassist.widget;

class HoldAnimationRunnable implements Runnable {
    final SpeechButton speechButton;

    HoldAnimationRunnable(SpeechButton speechButton) {
        this.speechButton = speechButton;
    }

    @Override
    public void run() {
        SpeechLog.debug("SpeechButton", "on hold set animation.");
        this.speechButton.mSpeaking = true;
    }
}
