/*
 * Clears the button's speaking flag and then passes it to the accepter, if one is set.
 */
package com.coloros.speechassist.widget;

class ReleaseSpeakingRunnable implements Runnable {
    final SpeechButton speechButton;

    ReleaseSpeakingRunnable(SpeechButton speechButton) {
        this.speechButton = speechButton;
    }

    @Override
    public void run() {
        SpeechLog.debug("SpeechButton", "on release speaking.");
        // Clearing comes first here, unlike the plain release runnable, so the accepter is always
        // told false, whatever a hold had set.
        this.speechButton.mSpeaking = false;
        if (this.speechButton.mAccepter != null) {
            this.speechButton.mAccepter.setInteractive(this.speechButton.mSpeaking);
        }
    }
}
