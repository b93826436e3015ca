/*
 * Runs the engine handler's numbered requests on its handler thread. Codes 1 and 2 bind and unbind
 * the recognize handler. Codes 3 to 8 each make one remote call on the service binder. A
 * RemoteException is printed and the message counts as done. An engine message that finds no
 * binder returns early; every other message is passed to the base handler after the switch.
 */
package com.coloros.speechassist.widget;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

public class SpeechEngineMessageHandler extends StaticHandler<SpeechEngineHandler> {
    public SpeechEngineMessageHandler(SpeechEngineHandler speechEngineHandler, Looper looper) {
        super(speechEngineHandler, looper);
    }

    @Override
    protected void handleSpeechMessage(Message msg, SpeechEngineHandler speechEngineHandler) {
        // Callers check speechEngine when they post, but the service may unbind before an engine
        // message runs.
        if (msg.what > 2 && speechEngineHandler.speechEngine == null) {
            // This return also skips the base handler call at the end. Codes 1 and 2 pass the
            // check because their inner methods handle a missing binder themselves.
            SpeechLog.warn("SpeechEngineHandlerImpl", "handleMessage " + msg.what + ", speechEngine is null");
            return;
        }
        switch (msg.what) {
            case 1:
                SpeechLog.info("SpeechEngineHandlerImpl", "handleMessage, MSG_BIND_HANDLER");
                speechEngineHandler.innerBindHandler();
                break;

            case 2:
                SpeechLog.info("SpeechEngineHandlerImpl", "handleMessage, MSG_UNBIND_HANDLER");
                speechEngineHandler.innerUnbindHandler();
                break;

            case 3:
                // The intent built by startRecognize carries the scene type and language, and arg1
                // holds the recognition type.
                Intent intent = (Intent) msg.obj;
                SpeechLog.debug("SpeechEngineHandlerImpl", "handleMessage, MSG_START_RECOGNIZE, " +
                        "language = " + intent.getStringExtra("language"));
                int type = msg.arg1;
                // Repeated starts of one type reuse the same listener. The map is emptied when the
                // service unbinds, and a new listener is then created here.
                SpeechRecognizeListener recognizeListener = speechEngineHandler.listenerMap.get(type);
                if (recognizeListener == null) {
                    recognizeListener = speechEngineHandler.createRecognizeListener(type);
                    speechEngineHandler.listenerMap.put(type, recognizeListener);
                }
                try {
                    speechEngineHandler.speechEngine.startRecognize(intent, recognizeListener);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;

            case 4:
                type = msg.arg1;
                // Stop does the same lookup as start, so stopping a type that was never started
                // still creates and stores a listener.
                recognizeListener = speechEngineHandler.listenerMap.get(type);
                if (recognizeListener == null) {
                    recognizeListener = speechEngineHandler.createRecognizeListener(type);
                    speechEngineHandler.listenerMap.put(type, recognizeListener);
                }
                try {
                    // Stopping is done by giving the type's listener to the binder, not by a
                    // separate stop call.
                    speechEngineHandler.speechEngine.setRecognizeListener(recognizeListener);
                    SpeechLog.debug("SpeechEngineHandlerImpl", "stop recognize end.");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;

            case 5:
                try {
                    // Code 5 comes from cancelRecognizeNow and releases the engine.
                    speechEngineHandler.speechEngine.release();
                    SpeechLog.debug("SpeechEngineHandlerImpl", "cancel recognize now end");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;

            case 6:
                try {
                    // Code 6 comes from cancelRecognize and calls stop on the binder.
                    speechEngineHandler.speechEngine.stop();
                    SpeechLog.debug("SpeechEngineHandlerImpl", "cancel recognize end");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;

            case 7:
                intent = (Intent) msg.obj;
                // Code 7 expects an intent with a sentence extra. The sentence is passed to the
                // engine together with the engine callback and the full intent.
                String sentence = intent.getStringExtra("sentence");
                try {
                    speechEngineHandler.speechEngine.startSessionWithIntent(sentence, speechEngineHandler.engineCallback, intent);
                    SpeechLog.debug("SpeechEngineHandlerImpl", "startSpeak end.");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;

            case 8:
                try {
                    // Code 8 comes from stopSpeak and gives the engine callback to the binder.
                    speechEngineHandler.speechEngine.setCallback(speechEngineHandler.engineCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
        }

        super.handleSpeechMessage(msg, speechEngineHandler);
    }
}
