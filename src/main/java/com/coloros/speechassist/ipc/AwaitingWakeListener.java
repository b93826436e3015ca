/*
 * Declares the binder callback contract for wake events: a delivered module or an error code, plus
 * two state queries, each answered with a boolean across processes.
 */
package com.coloros.speechassist.ipc;

import android.os.IInterface;
import android.os.RemoteException;
import com.coloros.speechassist.parcel.SpeechModule;

/**
 * 说明: 一直蹲点的唤醒信息接受回调
 */
public interface AwaitingWakeListener extends IInterface {
    boolean onModule(SpeechModule module) throws RemoteException;

    boolean onError(int errorCode) throws RemoteException;

    boolean isListening() throws RemoteException;

    boolean isSleeping() throws RemoteException;
}
