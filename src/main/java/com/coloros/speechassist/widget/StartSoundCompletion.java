/*
 * PlaybackCallback run after the delayed start sound. It clears any queued 3 and 8 messages on the
 * owning SpeechAccepter's handler and sends a fresh 8, so of those two codes only this request
 * stays queued.
 */
package com.coloros.speechassist.widget;

import android.os.Message;

class StartSoundCompletion implements PlaybackCallback {
    final SpeechAccepter owner;

    StartSoundCompletion(SpeechAccepter speechAccepter) {
        owner = speechAccepter;
    }

    @Override
    public void onFinish() {
        SpeechLog.verbose("SpeechAccepterManagement", "Play start speech sound completed.");
        if (owner.handler == null) {
            SpeechLog.warn("SpeechAccepterManagement", "engine msg handler is null.");
        } else {
            owner.handler.removeMessages(3);
            owner.handler.removeMessages(8);
            owner.handler.sendMessage(Message.obtain(owner.handler, 8));
        }
    }
}
