/*
 * Turns each listener callback into one synchronous binder transaction on the remote object. A
 * shared helper writes the interface token and an optional int, then waits for the reply and
 * rethrows any remote exception.
 */
package com.coloros.speechassist.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side of the service state callbacks; codes as in SpeechServiceBinderListenerStub.
 */
class SpeechServiceBinderListenerProxy implements SpeechServiceBinderListener {
    private IBinder remote;

    SpeechServiceBinderListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * A null arg means no payload. The receiver reads exactly one int for codes 3 and 4 and none
     * for 1 and 2, so each code must pass the argument shape it expects. Both parcels are recycled
     * in finally, even when transact or readException throws.
     */
    private void call(int code, Integer arg) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(SpeechServiceBinderListenerStub.DESCRIPTOR);
            if (arg != null) {
                _data.writeInt(arg);
            }
            remote.transact(code, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onStart() throws RemoteException {
        call(1, null);
    }

    @Override
    public void onStop() throws RemoteException {
        call(2, null);
    }

    @Override
    public void onMuteChanged(boolean mute) throws RemoteException {
        // Booleans travel as 1 or 0; the receiver treats any non-zero int as true.
        call(3, mute ? 1 : 0);
    }

    @Override
    public void onProgress(int progress) throws RemoteException {
        call(4, progress);
    }
}
