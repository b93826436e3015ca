package com.coloros.speechassist.widget;

/**
 * Clears the speaking flag first, so the accepter always receives false.
 */
class ReleaseSpeakingRunnable implements Runnable {
    final SpeechButton speechButton;

    ReleaseSpeakingRunnable(SpeechButton speechButton) {
        this.speechButton = speechButton;
    }

    @Override
    public void run() {
        SpeechLog.debug("SpeechButton", "on release speaking.");
        this.speechButton.speaking = false;
        if (this.speechButton.accepter != null) {
            this.speechButton.accepter.onRelease(this.speechButton.speaking);
        }
    }
}
