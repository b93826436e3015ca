/*
 * Binder callback contract for a text request: start and stop notifications, an integer error
 * code, and a result delivered as a SpeechModule.
 */
package com.coloros.speechassist.ipc;

import android.os.IInterface;
import android.os.RemoteException;
import com.coloros.speechassist.parcel.SpeechModule;

/**
 * 说明: NLP 文本请求接口
 */

public interface NLPTextListener extends IInterface {
    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void onErrorCode(int errorCode) throws RemoteException;

    void onResult(SpeechModule module) throws RemoteException;
}
