/*
 * Turns the host's accept requests into messages on the SpeechAccepter's handler, which runs on
 * the engine's looper. Each method checks the accepter's bound flag and its handler before posting
 * anything. An unbound accepter shows the service error toast. A missing handler only logs.
 */
package com.coloros.speechassist.widget;

import android.os.Message;
import android.widget.Toast;

class AccepterCallbackImpl implements Accepter {
    final SpeechAccepter accepter;

    AccepterCallbackImpl(SpeechAccepter speechAccepter) {
        accepter = speechAccepter;
    }

    @Override
    public void setInteractive(boolean interactive) {
        if (!accepter.bound) {
            SpeechLog.warn("SpeechAccepterManagement", "accept service not bind");
            Toast.makeText(accepter.context, StringRes.service_error, Toast.LENGTH_SHORT).show();
        } else if (accepter.handler == null) {
            SpeechLog.warn("SpeechAccepterManagement", "engine msg handler is null.");
        } else {
            // Removing queued 8 and 3 messages first means an earlier request of either code that
            // has not been handled yet is replaced by this one. StartSoundCompletion clears the
            // same two codes before it sends 8.
            accepter.handler.removeMessages(8);
            accepter.handler.removeMessages(3);
            // arg1 carries the flag as 1 or 0, and arg2 is 0.
            accepter.handler.sendMessage(Message.obtain(accepter.handler, 3, interactive ? 1 : 0,
                    0));
        }
    }

    @Override
    public void prepareAccept() {
        if (!accepter.bound) {
            SpeechLog.warn("SpeechAccepterManagement", "hold service not bind");
            Toast.makeText(accepter.context, StringRes.service_error, Toast.LENGTH_SHORT).show();
        } else if (accepter.handler == null) {
            SpeechLog.warn("SpeechAccepterManagement", "engine msg handler is null.");
        } else {
            accepter.handler.sendMessage(Message.obtain(accepter.handler, 4));
        }
    }

    @Override
    public void resetAccept() {
        // Here the handler is checked before the bound flag, so a missing handler only logs and
        // shows no toast.
        if (accepter.handler == null) {
            SpeechLog.warn("SpeechAccepterManagement", "engine msg handler is null.");
        } else if (!accepter.bound) {
            Toast.makeText(accepter.context, StringRes.service_error, Toast.LENGTH_SHORT).show();
        } else {
            accepter.handler.sendMessage(Message.obtain(accepter.handler, 5));
        }
    }
}
