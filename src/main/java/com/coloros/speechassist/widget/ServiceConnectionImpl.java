/*
 * Platform service connection for SpeechManager. On connect it records the bound state, wraps the
 * binder as the speech service interface, runs the manager's one-time init and then attaches a
 * ManagerRecognizeListener to the engine. On disconnect it only clears the bound flag.
 */
package com.coloros.speechassist.widget;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ServiceConnectionImpl implements ServiceConnection {
    final SpeechManager manager;

    ServiceConnectionImpl(SpeechManager speechManager) {
        manager = speechManager;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        SpeechLog.info("SpeechManagement", "ServiceConnectionImpl service connected");
        manager.hasBindService = true;
        manager.speechService = com.coloros.speechassist.ipc.SpeechServiceStub.asInterface(iBinder);
        // init passes speechService to bindEngine, so the assignment on the line above has to come
        // first.
        manager.init();
        manager.speechEngine.setRecognizeHandler(new ManagerRecognizeListener(manager));
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        SpeechLog.info("SpeechManagement", "ServiceConnectionImpl service disconnected");
        manager.hasBindService = false;
    }
}
