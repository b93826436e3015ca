/*
 * Receives start and stop notifications; ManagerRecognizeListener reports every stop with reason
 * 0.
 */
package com.coloros.speechassist.widget;

public interface SpeechStateListener {
    void onStarted();

    void onStopped(int reason);
}
