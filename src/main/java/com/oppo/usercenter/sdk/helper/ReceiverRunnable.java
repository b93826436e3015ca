/*
 * Holds a UserCenterOperateReceiver reference in a Runnable whose run method does nothing.
 */
package com.oppo.usercenter.sdk.helper;

class ReceiverRunnable implements Runnable{

    final UserCenterOperateReceiver receiver;

    ReceiverRunnable(UserCenterOperateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
    }
}
