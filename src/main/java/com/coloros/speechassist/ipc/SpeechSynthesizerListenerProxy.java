/*
 * Client proxy for the synthesizer listener: three argument-free state queries (1 isSpeaking, 2
 * isPaused, 3 isReady) each send only the interface token and block on transact. Each then
 * rethrows any remote exception and turns the reply int into a boolean. The codes must match the
 * receiving stub's switch.
 */
package com.coloros.speechassist.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class SpeechSynthesizerListenerProxy implements SpeechSynthesizerListener {

    /**
     * Remote binder shared by all three calls and returned from asBinder.
     */
    private IBinder remote;

    SpeechSynthesizerListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public boolean isSpeaking() throws RemoteException {
        boolean _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(
                    "com.coloros.speechassist.engine.service.ISpeechSynthesizerListener");
            remote.transact(1, _data, _reply, 0);
            // Must precede readInt: the reply begins with the status header, and a remote failure
            // becomes a local exception here.
            _reply.readException();
            // Any nonzero value counts as true.
            _result = _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public boolean isPaused() throws RemoteException {
        boolean _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(
                    "com.coloros.speechassist.engine.service.ISpeechSynthesizerListener");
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
    public boolean isReady() throws RemoteException {
        boolean _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(
                    "com.coloros.speechassist.engine.service.ISpeechSynthesizerListener");
            remote.transact(3, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0;
        } finally {
            // Parcels return to the pool even if transact throws.
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
}
