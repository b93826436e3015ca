/*
 * Server side of SpeechService: transaction 1 reads a SpeechBinderInfo binder, calls the
 * subclass's getServiceBinder and returns the result as a binder, while asInterface wraps remote
 * binders in SpeechServiceProxy.
 */
package com.coloros.speechassist.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SpeechServiceStub extends Binder
        implements SpeechService {
    /**
     * Returns null for a null binder and skips the proxy when the binder's local interface is
     * already a SpeechService.
     */
    public static SpeechService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface("com.coloros.speechassist.engine.service.ISpeechService");
        if ((iin != null) && ((iin instanceof SpeechService))) {
            return (SpeechService) iin;
        }
        return new SpeechServiceProxy(binder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechService");
                SpeechServiceBinder serviceBinder = getServiceBinder(SpeechBinderInfoStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                // A null result is sent as a null binder, which the proxy's asInterface call turns
                // back into null.
                reply.writeStrongBinder(serviceBinder != null ? serviceBinder.asBinder() : null);
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString("com.coloros.speechassist.engine.service.ISpeechService");
                return true;

        }
        return super.onTransact(code, data, reply, flags);
    }
}
