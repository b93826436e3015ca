/*
 * Handler base that reaches its target only through a weak reference. Subclasses override
 * handleSpeechMessage, which runs only while the target can still be reached.
 */
package com.coloros.speechassist.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its target weakly so queued messages do not keep it alive.
 */
public class StaticHandler<T> extends Handler {
    protected WeakReference<T> targetRef;

    /**
     * With no looper argument, the handler binds to the calling thread's looper, so it must be
     * built on a thread that has one.
     */
    public StaticHandler(T target) {
        targetRef = new WeakReference<>(target);
    }

    public StaticHandler(T target, Looper looper) {
        super(looper);
        targetRef = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        T target = targetRef.get();
        // Messages arriving after the target is collected are dropped with a warning.
        if (target == null) {
            SpeechLog.warn("StaticHandler", "ref.get is null.");
        } else {
            handleSpeechMessage(msg, target);
            // Runs after the subclass hook; the plain Handler implementation does nothing here.
            super.handleMessage(msg);
        }
    }

    protected void handleSpeechMessage(Message msg, T target) {
    }
}
