/*
 * Receives recognized speech text; SpeechInputPresenter calls it with the raw text of each partial
 * result.
 */
package com.nearme.note.ocr;

public interface ISpeechResultCallback {

    void onRecognizeResult(String mResult);
}
