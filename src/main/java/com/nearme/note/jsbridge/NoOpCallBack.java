/*
 * Reply callback given to handlers when the request carried no callback id; anything sent back is
 * discarded.
 */
package com.nearme.note.jsbridge;

class NoOpCallBack implements CallBackFunction {
    final BridgeMessageDispatcher dispatcher;

    NoOpCallBack(BridgeMessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onCallBack(String data) {

    }
}
