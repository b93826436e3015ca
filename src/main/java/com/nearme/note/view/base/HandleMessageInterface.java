/*
 * Single callback a handler uses to pass a Message to its owner.
 */
package com.nearme.note.view.base;

import android.os.Message;

public interface HandleMessageInterface {
    public void handleMessage(Message msg);
}
