/*
 * Receives listener callbacks from another process and dispatches them by transaction code to
 * abstract methods that a subclass implements. asInterface gives callers either the local object
 * itself or a proxy that sends the same codes, so both sides must keep the code numbers in step.
 */
package com.coloros.speechassist.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of the service state callbacks.
 */
public abstract class SpeechServiceBinderListenerStub extends Binder implements SpeechServiceBinderListener {
    /**
     * Must equal the token the proxy writes; enforceInterface rejects a parcel that carries any
     * other token.
     */
    static final String DESCRIPTOR = "com.coloros.speechassist.engine.service.ISpeechServiceBinderListener";

    public SpeechServiceBinderListenerStub() {
        // Registering the descriptor lets queryLocalInterface return this object inside the same
        // process, so asInterface skips the proxy there.
        attachInterface(this, DESCRIPTOR);
    }

    public static SpeechServiceBinderListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        // A non-null result means the binder lives in this process, so calls go straight to the
        // object with no parceling.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin != null && iin instanceof SpeechServiceBinderListener) {
            return (SpeechServiceBinderListener) iin;
        }
        return new SpeechServiceBinderListenerProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Answers the framework's descriptor query, which carries no interface token to check.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case 1:
                data.enforceInterface(DESCRIPTOR);
                onStart();
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                onStop();
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface(DESCRIPTOR);
                onMuteChanged(data.readInt() != 0);
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface(DESCRIPTOR);
                onProgress(data.readInt());
                reply.writeNoException();
                return true;
        }
        // Codes other than 1 to 4 go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
