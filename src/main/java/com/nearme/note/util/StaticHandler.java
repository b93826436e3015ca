/*
 * Android Handler that forwards each message to a listener held only through a weak reference, so
 * queued messages do not keep the listener alive. Once the listener is collected, messages are
 * dropped silently.
 */
package com.nearme.note.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class StaticHandler extends Handler {
    private WeakReference<HandleMessageInterface> mHandler;

    public StaticHandler(HandleMessageInterface listener) {
        this.mHandler = new WeakReference(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        HandleMessageInterface handler = (HandleMessageInterface) this.mHandler.get();
        if (handler != null) {
            handler.handleMessage(msg);
        }
    }
}
