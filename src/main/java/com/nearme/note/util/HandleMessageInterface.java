/*
 * Callback contract for receiving an android.os.Message.
 */
package com.nearme.note.util;

import android.os.Message;

public interface HandleMessageInterface
{

    public abstract void handleMessage(Message message);
}
