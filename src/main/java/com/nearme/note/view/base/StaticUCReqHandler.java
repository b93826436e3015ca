/*
 * Request handler that runs the UCReqHandler base handling first, then forwards the message to a
 * weakly held HandleMessageInterface, dropping it once that target is collected. It implements the
 * same interface, so it can itself be a forwarding target.
 */
package com.nearme.note.view.base;

import android.os.Message;

import com.oppo.usercenter.sdk.UCReqHandler;

import java.lang.ref.WeakReference;

public class StaticUCReqHandler extends UCReqHandler implements HandleMessageInterface {

    WeakReference<HandleMessageInterface> mHandler;

    public StaticUCReqHandler(HandleMessageInterface activity) {
        mHandler = new WeakReference<HandleMessageInterface>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        HandleMessageInterface activity = mHandler.get();
        if (activity != null) {
            activity.handleMessage(msg);
        }
    }
}
