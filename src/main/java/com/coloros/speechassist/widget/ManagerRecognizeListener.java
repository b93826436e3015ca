/*
 * Receives service lifecycle callbacks and relays them to a SpeechManager. On start it marks the
 * manager's engine bound and calls onStarted on every non-null registered listener. On stop and on
 * mute changes it marks the engine unbound and calls onStopped(0). The manager is held weakly, so
 * once it has been collected each callback does nothing.
 */
package com.coloros.speechassist.widget;

import com.coloros.speechassist.ipc.SpeechServiceBinderListenerStub;

import java.lang.ref.WeakReference;

final class ManagerRecognizeListener extends SpeechServiceBinderListenerStub {
    /**
     * A weak reference, so this listener does not keep the manager reachable after it is handed to
     * the engine.
     */
    private final WeakReference<SpeechManager> managerRef;

    public ManagerRecognizeListener(SpeechManager manager) {
        managerRef = new WeakReference<>(manager);
    }

    @Override
    public void onStop() {
        SpeechManager speechManager = managerRef.get();
        if (speechManager != null) {
            speechManager.speechEngine.setBound(false);
            for (SpeechStateListener speechStateListener : speechManager.callbacks) {
                if (speechStateListener != null) {
                    speechStateListener.onStopped(0);
                }
            }
        }
    }

    @Override
    public void onStart() {
        SpeechManager speechManager = managerRef.get();
        if (speechManager != null) {
            speechManager.speechEngine.setBound(true);
            for (SpeechStateListener callback : speechManager.callbacks) {
                if (callback != null) {
                    callback.onStarted();
                }
            }
        }
    }

    @Override
    public void onMuteChanged(boolean mute) {
        // A mute change is handled exactly like onStop, whether mute is true or false.
        SpeechManager speechManager = managerRef.get();
        if (speechManager != null) {
            speechManager.speechEngine.setBound(false);
            for (SpeechStateListener speechStateListener : speechManager.callbacks) {
                if (speechStateListener != null) {
                    speechStateListener.onStopped(0);
                }
            }
        }
    }

    @Override
    public void onProgress(int progress) {
    }
}
