/*
 * Receives recognition events for one type and passes them on. Begin, partial and final results,
 * errors, end and cancel go to every non-null result callback. Begin, final result, error, volume,
 * end and cancel also become state codes for the volume listeners. Partial and final results carry
 * this listener's type, so callbacks can tell concurrent recognition types apart. Both lists are
 * read from the shared engine handler at each event, so listeners added later still receive later
 * events.
 */
package com.coloros.speechassist.widget;

import com.coloros.speechassist.ipc.SpeechRecognizeListenerStub;
import com.coloros.speechassist.parcel.SpeechModule;

public class SpeechRecognizeListener extends SpeechRecognizeListenerStub {

    final SpeechEngineHandler engineHandler;
    private int type;
    public SpeechRecognizeListener(SpeechEngineHandler engineHandler, int type) {
        this.engineHandler = engineHandler;
        this.type = type;
    }

    @Override
    public void onBegin() {
        SpeechLog.debug("SpeechEngineHandlerImpl", "onStartSpeech");
        if (engineHandler.resultCallbacks != null) {
            for (RecognizeCallback callback : engineHandler.resultCallbacks) {
                if (callback != null) {
                    callback.onStartSpeech();
                }
            }
        }

        for (VolumeChangeListener listener : engineHandler.speechListeners) {
            if (listener != null) {
                // State 1 marks the start of speech. Final results, errors and cancels report 0,
                // volume reports 2, and the end of speech reports 4.
                listener.onStateChanged(1, 0);
            }
        }
    }

    @Override
    public void onPartialResult(SpeechModule result) {
        // Partial results go only to the result callbacks; volume listeners get no state code for
        // them.
        SpeechLog.debug("SpeechEngineHandlerImpl", "onPartialResult : " + result.getRawText());
        if (engineHandler.resultCallbacks != null) {
            for (RecognizeCallback callback : engineHandler.resultCallbacks) {
                if (callback != null) {
                    callback.onPartialResult(result, this.type);
                }
            }
        }
    }

    @Override
    public void onResult(SpeechModule result) {
        SpeechLog.debug("SpeechEngineHandlerImpl", "onResults : " + result.getRawText());
        if (engineHandler.resultCallbacks != null) {
            for (RecognizeCallback callback : engineHandler.resultCallbacks) {
                if (callback != null) {
                    callback.onResults(result, this.type);
                }
            }
        }

        // After a final result the volume listeners receive state 0, the same code used for errors
        // and cancel.
        for (VolumeChangeListener listener : engineHandler.speechListeners) {
            if (listener != null) {
                listener.onStateChanged(0, 0);
            }
        }
    }

    @Override
    public void onError(int errorCode) {
        SpeechLog.debug("SpeechEngineHandlerImpl", "onError, " +
                "errorCode = " + errorCode);
        if (engineHandler.resultCallbacks != null) {
            for (RecognizeCallback callback : engineHandler.resultCallbacks) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        }

        for (VolumeChangeListener listener : engineHandler.speechListeners) {
            if (listener != null) {
                listener.onStateChanged(0, 0);
            }
        }
    }

    @Override
    public void onProgress(int v) {
        SpeechLog.verbose("SpeechEngineHandlerImpl", "onVolumeChanged, value = " + v);
        // Maps the raw volume to a small level, using integer division. Examples: 2 or less is
        // unchanged, 5 becomes 5/3 + 2 = 3, 8 becomes 2 + 2 = 4, 20 becomes 20/3 − 1 = 5, 30
        // becomes 9, and anything above 30 becomes 30.
        if (v > 30) {
            v = 30;
        } else {
            if (v > 2) {
                if (v > 8) {
                    v = v / 3 - 1;
                } else {
                    v = v / 3;
                }

                if (v < 3) {
                    v += 2;
                }
            }
        }

        for (VolumeChangeListener listener : engineHandler.speechListeners) {
            if (listener != null) {
                // State 2 carries the mapped level as its value.
                listener.onStateChanged(2, v);
            }
        }
    }

    @Override
    public void onEnd() {
        SpeechLog.debug("SpeechEngineHandlerImpl", "onStopSpeech");
        if (engineHandler.resultCallbacks != null) {
            for (RecognizeCallback callback : engineHandler.resultCallbacks) {
                if (callback != null) {
                    callback.onStopSpeech();
                }
            }
        }

        for (VolumeChangeListener listener : engineHandler.speechListeners) {
            if (listener != null) {
                // End of speech is state 4.
                listener.onStateChanged(4, 0);
            }
        }
    }

    @Override
    public void onCancel() {
        SpeechLog.debug("SpeechEngineHandlerImpl", "onCancel");
        if (engineHandler.resultCallbacks != null) {
            for (RecognizeCallback callback : engineHandler.resultCallbacks) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        }

        for (VolumeChangeListener listener : engineHandler.speechListeners) {
            if (listener != null) {
                listener.onStateChanged(0, 0);
            }
        }
    }
}
