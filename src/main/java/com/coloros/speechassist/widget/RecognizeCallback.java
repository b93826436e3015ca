/*
 * Receives recognition lifecycle events; SoundPlayer implements it to play or stop feedback sounds
 * for results, errors, cancels and stopped speech.
 */
package com.coloros.speechassist.widget;

import com.coloros.speechassist.parcel.SpeechModule;

public interface RecognizeCallback {
    void onStartSpeech();

    void onStopSpeech();

    void onResults(SpeechModule speechModule, int languageType);

    void onPartialResult(SpeechModule speechModule, int languageType);

    void onError(int errorType);

    void onCancel();
}
