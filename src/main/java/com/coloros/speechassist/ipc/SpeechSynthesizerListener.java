/*
 * Declares three yes-or-no state queries that another process answers synchronously over binder;
 * each may throw RemoteException.
 */
package com.coloros.speechassist.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Synthesizer state queries; codes 1 isSpeaking, 2 isPaused, 3 isReady.
 */
public interface SpeechSynthesizerListener extends IInterface {
    boolean isSpeaking() throws RemoteException;

    boolean isPaused() throws RemoteException;

    boolean isReady() throws RemoteException;
}
