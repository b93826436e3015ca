/*
 * Tracks whether the speech service is running. It turns host requests, engine state changes and
 * stops into messages on a handler built on the engine's looper. The constructor readies the
 * shared SoundPlayer, and setHost hands an AccepterCallbackImpl to the RecordControl. setEngine
 * must run before any message can be sent, since handler is null until then.
 */
package com.coloros.speechassist.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class SpeechAccepter implements SpeechStateListener, VolumeChangeListener {
    protected SpeechEngine engine;
    protected RecordControl host;
    Handler handler;
    /**
     * Set by onStarted and cleared by onStopped; AccepterCallbackImpl refuses requests while it is
     * false.
     */
    boolean bound;
    final Context context;
    int errorCount = 0;
    final SoundPlayer soundPlayer;
    private Accepter accepterCallback = new AccepterCallbackImpl(this);

    public SpeechAccepter(Context context) {
        this.context = context;
        soundPlayer = SoundPlayer.getInstance(context);
        // Loading the volume helper before start means a sound played early can already read its
        // volume.
        soundPlayer.getVolumeController();
        soundPlayer.start();
    }

    public void setHost(RecordControl recordControl) {
        host = recordControl;
        host.setAccepter(accepterCallback);
    }

    final boolean hasBackStack() {
        boolean hasBackStack = false;
        if (context instanceof Activity) {
            hasBackStack = ((Activity) context).getFragmentManager().getBackStackEntryCount() > 0;
        }
        return hasBackStack;
    }

    final void playStartSound() {
        // 0xFA is 250 milliseconds between posting the start sound and running
        // StartSoundCompletion.
        soundPlayer.playWithCallback(new StartSoundCompletion(this), 0xFAL);
    }

    public void setEngine(SpeechEngine handler) {
        engine = handler;
        this.handler = new SpeechAccepterHandler(this, engine.getLooper());
    }

    @Override
    public void onStopped(int errorCode) {
        SpeechLog.info("SpeechAccepterManagement", "onDisconnected " + errorCode);
        // Pending state messages (code 1) are dropped before 11 and 10 are queued. Without a
        // handler, the sound is stopped directly and errorCount is reset here instead.
        if (handler != null) {
            handler.removeMessages(1);
            handler.sendEmptyMessage(11);
            handler.sendEmptyMessage(10);
        } else {
            soundPlayer.stopSound();
            errorCount = 0;
        }
        bound = false;
    }

    @Override
    public void onStarted() {
        bound = true;
    }

    @Override
    public void onStateChanged(int state, int value) {
        // Only the state is forwarded.
        sendRecognizeState(state);
    }

    private void sendRecognizeState(int state) {
        SpeechLog.debug("SpeechAccepterManagement", "send recognize state changed msg. " + state);
        if (handler == null) {
            SpeechLog.warn("SpeechAccepterManagement", "engine msg handler is null.");
        } else {
            handler.sendMessage(Message.obtain(handler, 1, state, 0));
        }
    }
}
