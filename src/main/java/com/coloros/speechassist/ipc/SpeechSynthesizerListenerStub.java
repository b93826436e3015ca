/*
 * Receives synthesizer state queries from another process, runs the matching abstract query, and
 * writes its answer after the no-exception header. asInterface gives callers the local object
 * within the same process and a proxy for a remote binder.
 */
package com.coloros.speechassist.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of the synthesizer queries; booleans are answered as 1 or 0 ints.
 */
public abstract class SpeechSynthesizerListenerStub extends Binder implements SpeechSynthesizerListener {
    private static final String DESCRIPTOR = "com.coloros.speechassist.engine.service.ISpeechSynthesizerListener";

    public SpeechSynthesizerListenerStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static SpeechSynthesizerListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        // Same-process callers get this object directly and skip parceling.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin != null && iin instanceof SpeechSynthesizerListener) {
            return (SpeechSynthesizerListener) iin;
        }
        return new SpeechSynthesizerListenerProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Set by exactly one of the three query cases before the shared tail writes the reply. The
        // default case returns early so that no reply is written for an unknown code.
        boolean result;
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case 1:
                data.enforceInterface(DESCRIPTOR);
                result = isSpeaking();
                break;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                result = isPaused();
                break;
            case 3:
                data.enforceInterface(DESCRIPTOR);
                result = isReady();
                break;
            default:
                return super.onTransact(code, data, reply, flags);
        }
        reply.writeNoException();
        // True is written as 1 and false as 0; for example, a paused synthesizer answers code 2
        // with 1.
        reply.writeInt(result ? 1 : 0);
        return true;
    }
}
