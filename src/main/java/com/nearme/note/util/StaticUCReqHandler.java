/*
 * Does the same weak-reference forwarding as StaticHandler, but extends the user-center SDK's
 * UCReqHandler. The superclass handles each message first, and then the listener receives it if it
 * is still reachable.
 */
package com.nearme.note.util;

import android.os.Message;

import java.lang.ref.WeakReference;

public class StaticUCReqHandler extends com.oppo.usercenter.sdk.UCReqHandler implements HandleMessageInterface {
    private WeakReference<HandleMessageInterface> mHandler;

    public StaticUCReqHandler(HandleMessageInterface listener) {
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
