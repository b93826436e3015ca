/*
 * Wraps a speech service binder and runs the work on it on a dedicated handler thread. Public
 * calls check for a binder and then post numbered messages to SpeechEngineMessageHandler, which
 * makes the remote calls on that thread. Most calls first remove any pending message with the same
 * code, so repeated calls collapse into one. Recognition events come back through
 * SpeechRecognizeListener objects, one per type, kept in listenerMap. These send the events on to
 * the registered volume listeners and result callbacks. The state queries isSpeaking and isIdle
 * call the binder directly on the caller's thread.
 */
package com.coloros.speechassist.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;

import com.coloros.speechassist.ipc.SpeechService;
import com.coloros.speechassist.ipc.SpeechServiceBinder;
import com.coloros.speechassist.ipc.SpeechServiceBinderListener;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * support:
 * 1. bind handler
 * 2. unbind handler
 * 3. listener speech's voice volume
 * 4. listener speech's result: partial / full
 * 5. stop and cancel speech recognize
 */

public class SpeechEngineHandler implements SpeechEngine {
    /**
     * This is null until bindEngine obtains a binder, and null again after onServiceUnbound. Each
     * public engine call checks it before posting.
     */
    SpeechServiceBinder speechEngine;
    /**
     * Holds one recognize listener per recognition type. A listener is created the first time a
     * start or stop message for that type runs, and the map is emptied when the service unbinds.
     */
    HashMap<Integer, SpeechRecognizeListener> listenerMap = new HashMap<>();
    /**
     * Copy-on-write lists, so listeners can be added or removed while event callbacks iterate over
     * them.
     */
    List<VolumeChangeListener> speechListeners = new CopyOnWriteArrayList<>();
    List<RecognizeCallback> resultCallbacks = new CopyOnWriteArrayList<>();
    private SpeechServiceBinderListener recognizeHandler;
    SpeechEngineCallback engineCallback;
    /**
     * Volatile because both setBound and the inner bind and unbind methods, which run on the
     * handler thread, write this flag.
     */
    private volatile boolean bound;
    private final Handler handler;
    private String language = "chinese";
    /**
     * The thread's looper backs the message handler and is returned by getLooper. quitThread stops
     * it.
     */
    private final HandlerThread handlerThread = new HandlerThread("speech_engine_handler");
    public SpeechEngineHandler() {
        // The thread must be started before getLooper; HandlerThread returns a null looper for a
        // thread that is not alive.
        handlerThread.start();
        handler = new SpeechEngineMessageHandler(this, handlerThread.getLooper());
        engineCallback = new SpeechEngineCallback(this);
    }

    @Override
    public Looper getLooper() {
        return handlerThread.getLooper();
    }

    public void bindEngine(SpeechService speechService) {
        try {
            // Sends this client's binder info to the service. If the remote call throws,
            // speechEngine keeps its previous value, which may be null.
            speechEngine = speechService.getServiceBinder(new TranslationSpeechManagement());
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (speechEngine != null) {
            try {
                // The engine is enabled only when a binder was obtained.
                speechEngine.setEnabled(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setRecognizeHandler(SpeechServiceBinderListener recognizeHandler) {
        this.recognizeHandler = recognizeHandler;
        // Any pending bind request is removed before a new one is posted. recognizeHandler is read
        // only when the message runs, so rapid calls give one bind that uses the latest handler.
        handler.removeMessages(1);
        handler.sendMessage(handler.obtainMessage(1));
    }

    public void unbindHandler() {
        // Repeated unbind calls likewise collapse into one pending message.
        handler.removeMessages(2);
        handler.sendMessage(handler.obtainMessage(2));
    }

    public void addSpeechListener(VolumeChangeListener listener) {
        if (speechListeners == null) {
            return;
        }

        // A listener that is already in the list is not added again, so each listener gets each
        // event once.
        if (!speechListeners.contains(listener)) {
            speechListeners.add(listener);
        }
    }

    public void removeSpeechListener(VolumeChangeListener listener) {
        if (speechListeners == null) {
            return;
        }

        if (speechListeners.contains(listener)) {
            speechListeners.remove(listener);
        }
    }

    public void addSpeechButton(SpeechButton speechButton) {
        // SpeechButton is passed where a VolumeChangeListener is expected, so buttons share the
        // listener list and receive the same state codes.
        addSpeechListener(speechButton);
    }

    public void removeSpeechButton(SpeechButton speechButton) {
        removeSpeechListener(speechButton);
    }

    /**
     * The service is gone: its binder and the listeners made for it are dropped.
     */
    public void onServiceUnbound() {
        speechEngine = null;
        bound = false;
        // Clearing the map means the next start or stop creates fresh per-type listeners for the
        // new binder.
        listenerMap.clear();
    }

    public void addResultCallback(RecognizeCallback listener) {
        if (resultCallbacks == null) {
            return;
        }

        if (!resultCallbacks.contains(listener)) {
            resultCallbacks.add(listener);
        }
    }

    public void removeResultCallback(RecognizeCallback listener) {
        if (resultCallbacks == null) {
            return;
        }

        if (resultCallbacks.contains(listener)) {
            resultCallbacks.remove(listener);
        }
    }

    /**
     * Builds an intent with scene type 8 and the given language, then posts it with a 300 ms
     * delay. A second start within that window replaces the pending one, and cancelRecognize can
     * remove it before it runs.
     */
    public void startRecognize(int type, String language) {
        if (speechEngine == null) {
            SpeechLog.error("SpeechEngineHandlerImpl", "startRecognize, engine bind handler is null.");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("scene_type", 8);
        intent.putExtra("language", language);
        SpeechLog.debug("SpeechEngineHandlerImpl", "startRecognize, language = " + language +
                ", type = " + type);
        handler.removeMessages(3);
        // type travels in arg1 and selects the per-type recognize listener when the message runs.
        handler.sendMessageDelayed(handler.obtainMessage(3, type, 0, intent), 300);
    }

    /**
     * Posts code 4 with the type in arg1. The message handler responds by giving that type's
     * recognize listener to the binder.
     */
    public void stopRecognize(int type) {
        SpeechLog.debug("SpeechEngineHandlerImpl", "stopRecognize.");
        if (speechEngine == null) {
            SpeechLog.error("SpeechEngineHandlerImpl", "stopRecognize, engine bind handler is null.");
            return;
        }

        handler.removeMessages(4);
        handler.sendMessage(handler.obtainMessage(4, type, 0, null));
    }

    @Override
    public void cancelRecognize() {
        SpeechLog.debug("SpeechEngineHandlerImpl", "cancelRecognize.");
        if (speechEngine == null) {
            SpeechLog.error("SpeechEngineHandlerImpl", "cancelRecognize, engine bind handler is null.");
            return;
        }

        // A pending delayed start is removed first, so a cancel within the 300 ms window means the
        // recognition never starts.
        handler.removeMessages(3);
        handler.removeMessages(6);
        handler.sendMessage(handler.obtainMessage(6));
    }

    @Override
    public void cancelRecognizeNow() {
        SpeechLog.debug("SpeechEngineHandlerImpl", "cancelRecognizeNow.");
        if (speechEngine == null) {
            SpeechLog.error("SpeechEngineHandlerImpl", "cancelRecognizeNow, engine bind handler is null.");
            return;
        }

        // Posts code 5, which releases the engine. Unlike cancelRecognize, this leaves a pending
        // delayed start queued.
        handler.removeMessages(5);
        handler.sendMessage(handler.obtainMessage(5));
    }

    @Override
    public void stopSpeak() {
        SpeechLog.debug("SpeechEngineHandlerImpl", "stopSpeak");
        if (speechEngine == null) {
            SpeechLog.error("SpeechEngineHandlerImpl", "stopSpeak, engine bind handler is null.");
            return;
        }

        // Code 8 makes the message handler give the engine callback to the binder.
        handler.removeMessages(8);
        handler.sendMessage(handler.obtainMessage(8));
    }

    @Override
    public boolean isSpeaking() {
        boolean speaking = false;
        if (speechEngine == null) {
            SpeechLog.error("SpeechEngineHandlerImpl", "isSpeaking, bind handler is null.");
            return speaking;
        }

        try {
            // Only state 1 counts as speaking. Any other state, or a RemoteException, gives false.
            int state = speechEngine.getState();
            switch (state) {
                case 1:
                    speaking = true;
                    break;
                default:
                    break;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return speaking;
    }

    @Override
    public boolean isIdle() throws IllegalAccessException{
        boolean idle = false;
        if (speechEngine == null) {
            SpeechLog.error("SpeechEngineHandlerImpl", "isIdle, bind handler is null.");
            throw new IllegalAccessException("get recognize state error, handler is null.");
        }

        try {
            int priority = speechEngine.getPriority();
            switch (priority) {
                case 1:
                    idle = true;
                    break;
                case -1:
                    // This throw is not caught by the catch below, which handles only
                    // RemoteException, so it goes straight to the caller.
                    throw new IllegalAccessException("get recognize state error");
                default:
                    break;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new IllegalAccessException("get recognize state error");
        }

        return idle;
    }

    public void quitThread() {
        if (handlerThread != null) {
            // quitSafely lets messages that are already due run and then stops the looper. Delayed
            // messages that are not yet due, such as a start still inside its 300 ms delay, are
            // dropped.
            handlerThread.quitSafely();
        }
    }

    SpeechRecognizeListener createRecognizeListener(int type) {
        return new SpeechRecognizeListener(this, type);
    }

    /**
     * set bound state.
     * @param bound
     */
    public void setBound(boolean bound) {
        this.bound = bound;
    }

    /**
     * Runs on the handler thread for code 1. It does nothing once bound or when there is no
     * binder. Otherwise it checks the recognize handler with the service, and sets bound only when
     * that check returns false while the engine reports it is running.
     */
    final void innerBindHandler() {
        SpeechLog.debug("SpeechEngineHandlerImpl", "innerBindHandler");
        if (!bound && speechEngine != null) {
            try {
                boolean check = speechEngine.checkSupport(recognizeHandler);
                if (!check && speechEngine.isRunning()) {
                    SpeechLog.info("SpeechEngineHandlerImpl",
                            "bindHandler service handler bind handler return false and service has bound.");
                    bound = true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the handler thread for code 2. It clears bound when there is no binder or when the
     * engine is not running. When a binder exists, it calls start on it whether or not the engine
     * was running.
     */
    final void innerUnbindHandler() {
        try {
            if (speechEngine != null) {
                boolean isRunning = speechEngine.isRunning();
                if (!isRunning) {
                    bound = false;
                }
                speechEngine.start();
            } else {
                bound = false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    public void setLanguage(String language) {
        this.language = language;
        // SpeechUtils receives the same value, so the field and that setting stay in step.
        SpeechUtils.setLanguage(language);
    }

    public String getLanguage() {
        return this.language;
    }

    @Override
    public void startDefaultRecognize() {
        // Uses type 0 with the language stored by setLanguage, or the field's initial value if
        // setLanguage was never called.
        startRecognize(0, language);
    }

    @Override
    public void stopDefaultRecognize() {
        stopRecognize(0);
    }
}
