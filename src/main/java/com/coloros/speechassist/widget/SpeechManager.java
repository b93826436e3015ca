/*
 * Manages the connection to the speech service for one Activity and its speech button.
 * connectSpeechService and disconnectSpeechService post bind and unbind messages to a
 * SpeechManagerHandler on the main looper. Once bound, ServiceConnectionImpl calls init, which
 * binds the engine and registers the sound player, button and accepter on it. Listeners in
 * callbacks learn of service start and stop through ManagerRecognizeListener.
 */
package com.coloros.speechassist.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import com.coloros.speechassist.ipc.SpeechService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpeechManager {
    /**
     * Written by ServiceConnectionImpl and SpeechManagerHandler; volatile so that reads here see
     * the latest value.
     */
    volatile boolean hasBindService;
    private volatile boolean initialized;
    ServiceConnection serviceConnection;
    SpeechEngineHandler speechEngine;
    SpeechService speechService;
    /**
     * Copy-on-write, so listener notifications can iterate while others add or remove entries;
     * addCallback rejects duplicates.
     */
    List<SpeechStateListener> callbacks = new CopyOnWriteArrayList<>();
    Context context;
    private Handler handler;
    private SpeechAccepter accepter;
    private SpeechButton speechButton;

    public SpeechManager(Activity contextObj, SpeechButtonLayout buttonLayout) {
        context = contextObj;
        speechButton = buttonLayout.getSpeechButton();
        accepter = new SpeechAccepter(contextObj);
        accepter.setHost(speechButton);
        serviceConnection = new ServiceConnectionImpl(this);
        speechEngine = new SpeechEngineHandler();
        handler = new SpeechManagerHandler(this, Looper.getMainLooper());
    }

    public void addCallback(SpeechStateListener callback) {
        if (callbacks != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(SpeechStateListener callback) {
        if (callbacks != null && callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    final void init() {
        // A second connection callback without a disconnect in between does not register the
        // listeners twice.
        if (initialized) {
            SpeechLog.debug("SpeechManagement", "init have init.");
        } else {
            SpeechLog.info("SpeechManagement", "init");
            if (speechEngine != null) {
                speechEngine.bindEngine(speechService);
            }
            initialized = true;
            // The accepter's handler is created on the engine's looper here, so accepter requests
            // only log until init has run.
            accepter.setEngine(speechEngine);
            speechEngine.addResultCallback(SoundPlayer.getInstance(context));
            speechEngine.addSpeechButton(speechButton);
            speechEngine.addSpeechListener(accepter);
            addCallback(accepter);
            speechEngine.startDefaultRecognize();
        }
    }

    public SpeechEngine getSpeechEngine() {
        return speechEngine;
    }

    public void connectSpeechService() {
        SpeechLog.debug("SpeechManagement", "connectSpeechService mHasBindService = "
                + hasBindService);
        // An arg1 of 1 makes the handler start the service before binding it.
        handler.sendMessage(handler.obtainMessage(1, 1, 0));
    }

    public void disconnectSpeechService() {
        SpeechLog.debug("SpeechManagement", "disconnectSpeechService mHasBindService = "
                + hasBindService);
        if (speechEngine != null) {
            speechEngine.stopSpeak();
            speechEngine.cancelRecognizeNow();
            speechEngine.unbindHandler();
        }
        // Cleared before the unbind message is queued, so a later connection runs init again.
        initialized = false;
        if (speechEngine != null) {
            speechEngine.removeResultCallback(SoundPlayer.getInstance(context));
            speechEngine.removeSpeechButton(speechButton);
            speechEngine.removeSpeechListener(accepter);
            removeCallback(accepter);
        }
        handler.sendEmptyMessage(2);
    }
}
