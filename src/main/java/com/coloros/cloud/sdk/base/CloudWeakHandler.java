package com.coloros.cloud.sdk.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler of cloud SDK answers that holds its owner weakly; messages that arrive
 * after the owner is gone are dropped.
 */
public abstract class CloudWeakHandler<T> extends Handler {
    private final WeakReference<T> mRef;

    public CloudWeakHandler(T ref) {
        super(Looper.getMainLooper());
        mRef = new WeakReference<T>(ref);
    }

    public T getRef() {
        return mRef.get();
    }

    @Override
    public void handleMessage(Message msg) {
        if (mRef.get() != null) {
            handleMessages(msg);
        }
    }

    protected abstract void handleMessages(Message msg);
}
