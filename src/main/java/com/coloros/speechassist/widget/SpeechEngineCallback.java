/*
 * Receives the synthesizer's state queries. Each query sends a fixed state code, with value 0, to
 * every non-null volume listener on the engine handler, and then answers false.
 */
package com.coloros.speechassist.widget;

import com.coloros.speechassist.ipc.SpeechSynthesizerListenerStub;

class SpeechEngineCallback extends SpeechSynthesizerListenerStub {
    final SpeechEngineHandler engineHandler;

    SpeechEngineCallback(SpeechEngineHandler speechEngineHandler) {
        this.engineHandler = speechEngineHandler;
    }

    @Override
    public boolean isSpeaking() {
        // speechListeners is a copy-on-write list, so the loop walks a snapshot. Listeners added
        // or removed during the loop do not disturb it.
        for (VolumeChangeListener listener : engineHandler.speechListeners) {
            if (listener != null) {
                // The speaking query reports state 65536. The paused and ready queries both report
                // state 0.
                listener.onStateChanged(65536, 0);
            }
        }
        return false;
    }

    @Override
    public boolean isPaused() {
        for (VolumeChangeListener listener : engineHandler.speechListeners) {
            if (listener != null) {
                listener.onStateChanged(0, 0);
            }
        }
        return false;
    }

    @Override
    public boolean isReady() {
        for (VolumeChangeListener listener : engineHandler.speechListeners) {
            if (listener != null) {
                listener.onStateChanged(0, 0);
            }
        }
        return false;
    }
}
