/*
 * Client-side half of the wake-listener binder: each method packs its arguments into pooled
 * Parcels under the shared interface token and calls transact with a fixed code (1 isListening, 2
 * isSleeping, 3 onModule, 4 onError). It then reads the remote exception status and one int, which
 * becomes the boolean result. Codes and argument layout must stay in step with
 * AwaitingWakeListenerStub.onTransact, which decodes them in the same order.
 */
package com.coloros.speechassist.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import com.coloros.speechassist.parcel.SpeechModule;

class AwaitingWakeListenerProxy implements AwaitingWakeListener {

    /**
     * Binder of the other process; every call is forwarded through it and asBinder hands it back
     * unchanged.
     */
    private IBinder remote;

    AwaitingWakeListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public boolean isListening() throws RemoteException {
        boolean _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(
                    "com.coloros.speechassist.engine.service.IAwaitingWakeListener");
            // Flags 0 makes this a blocking two-way call, so the reply is filled before
            // readException runs.
            remote.transact(1, _data, _reply, 0);
            // Rethrows any exception the remote side wrote; it must come before readInt because
            // the status header precedes the payload.
            _reply.readException();
            _result = _reply.readInt() != 0;
        } finally {
            // Both parcels return to the pool even when transact or readException throws.
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public boolean isSleeping() throws RemoteException {
        boolean _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(
                    "com.coloros.speechassist.engine.service.IAwaitingWakeListener");
            remote.transact(2, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public boolean onModule(SpeechModule module) throws RemoteException {
        boolean _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(
                    "com.coloros.speechassist.engine.service.IAwaitingWakeListener");
            // A leading 1 or 0 marks presence so a null module survives the trip; the stub reads
            // this int before deciding whether to call SpeechModule.CREATOR.
            if ((module != null)) {
                _data.writeInt(1);
                module.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            remote.transact(3, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public boolean onError(int errorCode) throws RemoteException {
        boolean _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(
                    "com.coloros.speechassist.engine.service.IAwaitingWakeListener");
            _data.writeInt(errorCode);
            remote.transact(4, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
}
