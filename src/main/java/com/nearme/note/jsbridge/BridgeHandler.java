/*
 * Handles a data string and replies through the supplied callback.
 */
package com.nearme.note.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);

}
