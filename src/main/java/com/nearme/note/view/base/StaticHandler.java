/*
 * Handler that forwards each message to a HandleMessageInterface it holds only weakly, so a
 * pending message does not keep that receiver alive.
 */
package com.nearme.note.view.base;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class StaticHandler extends Handler {

    WeakReference<HandleMessageInterface> mHandler;

    public StaticHandler(HandleMessageInterface activity) {
        mHandler = new WeakReference<HandleMessageInterface>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
         super.handleMessage(msg);
         HandleMessageInterface activity = mHandler.get();
         // Once the target has been collected, the message is dropped silently.
         if (activity != null) {
             activity.handleMessage(msg);
         }
    }
}
