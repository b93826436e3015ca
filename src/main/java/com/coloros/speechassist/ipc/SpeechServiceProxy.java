/*
 * Client-side SpeechService that turns getServiceBinder into binder transaction 1 and converts the
 * returned binder with SpeechServiceBinderStub.asInterface.
 */
package com.coloros.speechassist.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class SpeechServiceProxy implements SpeechService {
    private IBinder remote;

    SpeechServiceProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public SpeechServiceBinder getServiceBinder(SpeechBinderInfo info)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.coloros.speechassist.engine.service.ISpeechService");
            // A null info is sent as a null binder rather than failing here.
            _data.writeStrongBinder(info != null ? info.asBinder() : null);
            // Flags 0 makes the call wait until the reply has been filled.
            remote.transact(1, _data, _reply, 0);
            // readException rethrows any exception the service reported, before the result binder
            // is read.
            _reply.readException();
            return SpeechServiceBinderStub.asInterface(_reply.readStrongBinder());

        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
