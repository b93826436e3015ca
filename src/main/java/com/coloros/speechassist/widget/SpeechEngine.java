/*
 * Declares the engine operations its callers use: starting, stopping and cancelling recognition,
 * stopping speech, checking state, and getting the engine's Looper.
 */
package com.coloros.speechassist.widget;

import android.os.Looper;

/**
 * The engine as the accepter and manager see it; SpeechEngineHandler is the implementation.
 */
public interface SpeechEngine {
    Looper getLooper();

    void startDefaultRecognize();

    void stopDefaultRecognize();

    void cancelRecognize();

    void cancelRecognizeNow();

    void stopSpeak();

    boolean isSpeaking();

    boolean isIdle() throws IllegalAccessException;
}
