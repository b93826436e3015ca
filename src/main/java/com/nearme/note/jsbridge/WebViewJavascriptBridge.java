/*
 * Sending side of the bridge; the second overload also takes a callback for the reply.
 */
package com.nearme.note.jsbridge;

public interface WebViewJavascriptBridge {

    public void send(String data);

    public void send(String data, CallBackFunction responseCallback);

}
