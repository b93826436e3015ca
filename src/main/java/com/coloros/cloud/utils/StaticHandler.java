/*
 * Dispatches Handler messages to a target held only through a weak reference, so a queued message
 * does not keep that target reachable. Subclasses override the two-argument handleMessage, which
 * runs only while the target still exists; otherwise the message is logged and dropped.
 */
package com.coloros.cloud.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class StaticHandler<T> extends Handler {
    private static final String TAG = "CloudService StaticHandler";
    protected WeakReference<T> ref;

    public StaticHandler(T objRef)
    {
        super();
        ref = new WeakReference<T>(objRef);
    }

    public StaticHandler(T objRef, Looper looper)
    {
        super(looper);
        ref = new WeakReference<T>(objRef);
    }

    @Override
    public void handleMessage(Message msg)
    {
        T objRef = ref.get();
        if (objRef != null)
        {
            handleMessage(msg, objRef);
            super.handleMessage(msg);
        } else {
            LogUtil.w(TAG, "ref.get is null.");
        }
    }

    protected void handleMessage(Message msg, T objRef){};
}
