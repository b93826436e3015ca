/*
 * Passes the button's current speaking flag to its accepter, if one is set, and then clears the
 * flag.
 */
package com.coloros.speechassist.widget;

class ReleaseRunnable implements Runnable {
    final SpeechButton speechButton;

    ReleaseRunnable(SpeechButton speechButton) {
        this.speechButton = speechButton;
    }

    @Override
    public void run() {
        SpeechLog.debug("SpeechButton", "on release.");
        if (this.speechButton.mAccepter != null) {
            // The flag is read before it is cleared, so the accepter learns whether the hold
            // runnable had set it.
            this.speechButton.mAccepter.setInteractive(this.speechButton.mSpeaking);
        }
        this.speechButton.mSpeaking = false;
    }
}
