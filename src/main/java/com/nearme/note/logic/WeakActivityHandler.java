/*
 * Adapter over CloudWeakHandler bound to an Activity: each message the base class delivers to
 * handleMessages goes unchanged to the subclass's processMessage.
 */
package com.nearme.note.logic;

import android.app.Activity;
import android.os.Message;

import com.coloros.cloud.sdk.base.CloudWeakHandler;

abstract class WeakActivityHandler extends CloudWeakHandler<Activity>{

    public WeakActivityHandler(Activity ref) {
        super(ref);
    }

    @Override
    protected void handleMessages(Message msg) {
        processMessage(msg);
    }

    protected abstract void processMessage(Message msg);
}
