package com.coloros.speechassist.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import com.coloros.speechassist.parcel.SpeechModule;

/**
 * Sending side of the recognition callbacks: 1 begin, 2 result, 3 error, 4 progress, 5 end,
 * 6 cancel, 7 partial result; a module is preceded by a presence int.
 */
class SpeechRecognizeListenerProxy implements SpeechRecognizeListener {
    private static final String DESCRIPTOR = "com.coloros.speechassist.engine.service.ISpeechRecognizeListener";
    private IBinder remote;

    SpeechRecognizeListenerProxy(IBinder remote) {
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

    private void sendModule(int code, SpeechModule module) throws RemoteException {
        Parcel _data = begin();
        if (module != null) {
            _data.writeInt(1);
            module.writeToParcel(_data, 0);
        } else {
            _data.writeInt(0);
        }
        send(code, _data);
    }

    private void sendInt(int code, int value) throws RemoteException {
        Parcel _data = begin();
        _data.writeInt(value);
        send(code, _data);
    }

    @Override
    public void onBegin() throws RemoteException {
        send(1, begin());
    }

    @Override
    public void onResult(SpeechModule module) throws RemoteException {
        sendModule(2, module);
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
        sendInt(3, errorCode);
    }

    @Override
    public void onProgress(int progress) throws RemoteException {
        sendInt(4, progress);
    }

    @Override
    public void onEnd() throws RemoteException {
        send(5, begin());
    }

    @Override
    public void onCancel() throws RemoteException {
        send(6, begin());
    }

    @Override
    public void onPartialResult(SpeechModule module) throws RemoteException {
        sendModule(7, module);
    }
}
