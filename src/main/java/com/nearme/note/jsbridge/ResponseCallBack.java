/*
 * Carries a handler's reply back to the page: the request's callback id becomes the response id of
 * a new message, which is queued on the dispatcher's web view.
 */
package com.nearme.note.jsbridge;

class ResponseCallBack implements CallBackFunction {
    final BridgeMessageDispatcher dispatcher;
    final String callbackId;

    ResponseCallBack(BridgeMessageDispatcher dispatcher, String callbackId) {
        this.dispatcher = dispatcher;
        this.callbackId = callbackId;
    }

    @Override
    public void onCallBack(String data) {
        Message responseMsg = new Message();
        responseMsg.setResponseId(callbackId);
        responseMsg.setResponseData(data);
        dispatcher.webView.queueMessage(responseMsg);
    }
}
