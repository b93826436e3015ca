/*
 * Every setting sits in a static volatile field, so all instances of the service and their binder
 * threads share it, and a test can change it before or after binding. Binding returns the entry
 * stub. Its getServiceBinder hands back that service's one EngineBinder, whatever info it is
 * given. Each startRecognize then reads the fields afresh, counts the call, and calls its listener
 * before it returns.
 */
package com.coloros.speechassist.engine.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.coloros.speechassist.ipc.AwaitingWakeListener;
import com.coloros.speechassist.ipc.LocationListener;
import com.coloros.speechassist.ipc.NLPTextListener;
import com.coloros.speechassist.ipc.SpeechBinderInfo;
import com.coloros.speechassist.ipc.SpeechRecognizeListener;
import com.coloros.speechassist.ipc.SpeechServiceBinder;
import com.coloros.speechassist.ipc.SpeechServiceBinderListener;
import com.coloros.speechassist.ipc.SpeechServiceBinderStub;
import com.coloros.speechassist.ipc.SpeechServiceStub;
import com.coloros.speechassist.ipc.SpeechSynthesizerListener;
import com.coloros.speechassist.parcel.SpeechModule;

/**
 * Stand-in for the speech app's service (action coloros.intent.action.SPEECH_SERVICE), which
 * records from the microphone and recognises speech: this one answers the same IPC interfaces and
 * "recognises" the text that a test or the start hands it with {@link #setRecognizedText}. With
 * {@link #setError} it reports that error code instead; with {@link #setRunning}(false) it tells
 * its clients that the service has stopped. It keeps the language of the last recognition.
 */
public class SpeechAppService extends Service {
    private static volatile String sText;
    private static volatile int sError;
    private static volatile boolean sRunning = true;
    private static volatile String sLastLanguage;
    private static volatile int sRecognizeCount;

    public static void setRecognizedText(String text) {
        sText = text;
    }

    public static void setError(int errorCode) {
        sError = errorCode;
    }

    public static void setRunning(boolean running) {
        sRunning = running;
    }

    public static String getLastLanguage() {
        return sLastLanguage;
    }

    public static int getRecognizeCount() {
        return sRecognizeCount;
    }

    /** Back to the first state: running, no text, no error, nothing recognised. */
    public static void reset() {
        sText = null;
        sError = 0;
        sRunning = true;
        sLastLanguage = null;
        sRecognizeCount = 0;
    }

    private final EngineBinder engine = new EngineBinder();

    private final SpeechServiceStub entry = new SpeechServiceStub() {
        @Override
        public SpeechServiceBinder getServiceBinder(SpeechBinderInfo info) {
            return engine;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return entry;
    }

    /** A speech module as the app sends it: written in SpeechModule's wire order, then read. */
    static SpeechModule module(String text) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeSerializable(null);
            parcel.writeParcelable(null, 0);
            parcel.writeParcelableArray(null, 0);
            parcel.writeString(text);
            parcel.writeString(null);
            parcel.writeString(null);
            parcel.writeString(null);
            parcel.writeInt(0);
            parcel.writeInt(0);
            parcel.writeParcelable(null, 0);
            parcel.writeString(null);
            parcel.setDataPosition(0);
            return SpeechModule.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    static class EngineBinder extends SpeechServiceBinderStub {
        private volatile int state;

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean checkSupport(SpeechServiceBinderListener listener) throws RemoteException {
            if (listener != null) {
                if (sRunning) {
                    listener.onStart();
                } else {
                    listener.onMuteChanged(true);
                }
            }
            return false;
        }

        @Override
        public void startRecognize(Intent intent, SpeechRecognizeListener listener) throws RemoteException {
            sLastLanguage = intent != null ? intent.getStringExtra("language") : null;
            sRecognizeCount++;
            if (listener == null) {
                return;
            }
            // Recording begins and ends, then the recognition result (or error) follows.
            state = 1;
            listener.onBegin();
            listener.onEnd();
            if (sError != 0) {
                listener.onError(sError);
            } else if (sText != null) {
                listener.onPartialResult(module(sText));
                listener.onResult(module(sText));
            } else {
                // Nothing was said: an empty result.
                listener.onResult(module(""));
            }
            state = 0;
        }

        @Override
        public boolean isRunning() {
            return sRunning;
        }

        @Override
        public int getPriority() {
            // 1: idle, ready to recognise.
            return state == 0 ? 1 : 0;
        }

        @Override
        public int getState() {
            return 0;
        }

        @Override
        public int getErrorCode() {
            return sError;
        }

        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public int getSessionId() {
            return 0;
        }

        @Override
        public int getMaxDuration() {
            return 60000;
        }

        @Override
        public void start() {
        }

        @Override
        public void stop() {
            state = 0;
        }

        @Override
        public void release() {
            state = 0;
        }

        @Override
        public void setEnabled(boolean enabled) {
        }

        @Override
        public void setMode(int mode) {
        }

        @Override
        public void setRecognizeListener(SpeechRecognizeListener listener) {
        }

        @Override
        public void setCallback(SpeechSynthesizerListener listener) {
        }

        @Override
        public void startSession(String text, NLPTextListener listener) {
        }

        @Override
        public void startSessionWithIntent(String text, SpeechSynthesizerListener listener, Intent intent) {
        }

        @Override
        public void addListener(AwaitingWakeListener listener) {
        }

        @Override
        public void addListenerWithType(AwaitingWakeListener listener, int type) {
        }

        @Override
        public void removeListener(AwaitingWakeListener listener) {
        }

        @Override
        public void setOptions(LocationListener listener) {
        }

        @Override
        public void removeOptions(LocationListener listener) {
        }
    }
}
