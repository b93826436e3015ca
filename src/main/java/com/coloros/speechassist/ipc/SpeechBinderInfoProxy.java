/*
 * Client proxy for the info contract: each getter sends a code carrying only the interface token
 * (1 name, 2 version, 3 enabled, 4 flags). It checks for a remote exception, then reads a single
 * typed value from the reply. None of the calls take arguments, so the stub only has to agree on
 * codes and reply layout.
 */
package com.coloros.speechassist.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import com.coloros.speechassist.parcel.SpeechFlags;

class SpeechBinderInfoProxy implements SpeechBinderInfo {

    private IBinder remote;

    SpeechBinderInfoProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public String getName() throws RemoteException {
        String _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(
                    "com.coloros.speechassist.engine.service.ISpeechBinderInfo");
            remote.transact(1, _data, _reply, 0);
            _reply.readException();
            // Can be null when the stub wrote a null string.
            _result = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int getVersion() throws RemoteException {
        int _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(
                    "com.coloros.speechassist.engine.service.ISpeechBinderInfo");
            remote.transact(2, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public boolean isEnabled() throws RemoteException {
        boolean _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(
                    "com.coloros.speechassist.engine.service.ISpeechBinderInfo");
            remote.transact(3, _data, _reply, 0);
            _reply.readException();
            // Any nonzero int counts as true; the stub writes exactly 1 or 0.
            _result = _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public SpeechFlags getFlags() throws RemoteException {
        SpeechFlags _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(
                    "com.coloros.speechassist.engine.service.ISpeechBinderInfo");
            remote.transact(4, _data, _reply, 0);
            _reply.readException();
            // The stub prefixes 1 only when getFlags returned non-null, so a 0 here yields null
            // instead of reading a SpeechFlags that was never written.
            if (0 != _reply.readInt()) {
                // Reads the all flag then the mask, matching SpeechFlags.writeToParcel.
                _result = SpeechFlags.CREATOR.createFromParcel(_reply);
            } else {
                _result = null;
            }
        } finally {
            // Recycling is safe for the result because CREATOR has already copied the two ints
            // into a new SpeechFlags.
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
}
