/*
 * Receives a response string sent back by a bridge handler.
 */
package com.nearme.note.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
