/*
 * Declares the state callbacks a speech service sends back across processes; none returns a value,
 * so each call only notifies, and each may throw RemoteException.
 */
package com.coloros.speechassist.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Service state callbacks handed to checkSupport; the stub maps codes 1 onStart, 2 onStop,
 * 3 onMuteChanged, 4 onProgress.
 */
public interface SpeechServiceBinderListener extends IInterface {
    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void onMuteChanged(boolean mute) throws RemoteException;

    void onProgress(int progress) throws RemoteException;
}
