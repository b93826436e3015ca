/*
 * Turns a batch string from the page into messages and routes each one. A response goes to the
 * callback waiting under its response id. A request goes to a handler together with a reply
 * callback. The maps read here belong to the owning BridgeWebView, and ResponseCallBack reaches
 * the web view through the webView field.
 */
package com.nearme.note.jsbridge;

import android.text.TextUtils;

import java.util.List;

class BridgeMessageDispatcher implements CallBackFunction {
  final BridgeWebView webView;

  BridgeMessageDispatcher(BridgeWebView webView) {
    this.webView = webView;
  }

  @Override
  public void onCallBack(String data) {
    List<Message> list = null;
    // Any parse exception drops the whole batch, so nothing in it is dispatched.
    try {
      list = Message.toArrayList(data);
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }
    if (list == null || list.size() == 0) {
      return;
    }
    for (int i = 0; i < list.size(); i++) {
      Message m = list.get(i);
      String responseId = m.getResponseId();
      // 如果是response

      if (!TextUtils.isEmpty(responseId)) {
        CallBackFunction function = webView.mResponseCallbacks.get(responseId);
        String responseData = m.getResponseData();
        if (function != null) {
          function.onCallBack(responseData);
        }
        // Removed even when no callback was found, so each response id is consumed once.
        webView.mResponseCallbacks.remove(responseId);
      } else {
        CallBackFunction responseFunction = null;

        // if had callbackId
        final String callbackId = m.getCallbackId();
        if (!TextUtils.isEmpty(callbackId)) {
          responseFunction = new ResponseCallBack(this, callbackId);
        } else {
          responseFunction = new NoOpCallBack(this);
        }

        BridgeHandler handler;
        // A named handler that is not registered gives null and the message is dropped; only an
        // empty name falls back to the default handler.
        if (!TextUtils.isEmpty(m.getHandlerName())) {
          handler = webView.mMessageHandlers.get(m.getHandlerName());
        } else {
          handler = webView.mDefaultHandler;
        }
        if (handler != null) {
          handler.handler(m.getData(), responseFunction);
        }
      }
    }
  }
}
