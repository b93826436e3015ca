package com.coloros.speechassist.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import com.coloros.speechassist.parcel.SpeechModule;

/**
 * Sending side of the NLP text listener: 1 onStart, 2 onResult, 3 onErrorCode, 4 onStop.
 */
class NLPTextListenerProxy implements NLPTextListener {
    private static final String DESCRIPTOR = "com.coloros.speechassist.engine.service.INLPTextListener";
    private IBinder remote;

    NLPTextListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private void send(int code, Parcel _data) throws RemoteException {
        Parcel _reply = Parcel.obtain();
        try {
            remote.transact(code, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    private Parcel begin() {
        Parcel _data = Parcel.obtain();
        _data.writeInterfaceToken(DESCRIPTOR);
        return _data;
    }

    @Override
    public void onStart() throws RemoteException {
        send(1, begin());
    }

    @Override
    public void onResult(SpeechModule module) throws RemoteException {
        Parcel _data = begin();
        if (module != null) {
            _data.writeInt(1);
            module.writeToParcel(_data, 0);
        } else {
            _data.writeInt(0);
        }
        send(2, _data);
    }

    @Override
    public void onErrorCode(int errorCode) throws RemoteException {
        Parcel _data = begin();
        _data.writeInt(errorCode);
        send(3, _data);
    }

    @Override
    public void onStop() throws RemoteException {
        send(4, begin());
    }
}
