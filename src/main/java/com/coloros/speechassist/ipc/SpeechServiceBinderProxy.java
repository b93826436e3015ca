/*
 * Client side of the speech service's control interface: each public method becomes one
 * synchronous binder transaction on the remote object, identified by a fixed code from 1 to 23.
 * Simple calls share transact and callInt, which write the interface token and at most one
 * argument and read an optional int reply. Calls with intents, strings or two arguments build
 * their parcels inline. Every path rethrows a remote exception through readException and recycles
 * both parcels in finally.
 */
package com.coloros.speechassist.ipc;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side of the control interface; codes, argument order and reply shapes follow
 * SpeechServiceBinderStub.
 */
class SpeechServiceBinderProxy implements SpeechServiceBinder {
    /**
     * Token written at the head of every request parcel this proxy sends.
     */
    private static final String DESCRIPTOR = "com.coloros.speechassist.engine.service.ISpeechServiceBinder";
    private IBinder remote;

    SpeechServiceBinderProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * A null listener is sent as a null binder instead of failing, so the remote side reads null
     * for it.
     */
    private static IBinder binderOf(IInterface listener) {
        return listener != null ? listener.asBinder() : null;
    }

    /** Sends a call with no argument; returns the int reply when readResult is set. */
    private int call(int code, boolean readResult) throws RemoteException {
        return transact(code, readResult, false, null);
    }

    /** Sends a call whose one argument is a listener binder (null allowed). */
    private int call(int code, boolean readResult, IInterface listener) throws RemoteException {
        return transact(code, readResult, true, listener);
    }

    /**
     * hasListener separates no argument from a null listener: when it is set, a binder slot is
     * always written, even for null, so the parcel layout for that code stays fixed. readResult
     * chooses whether one int is read after the exception header; calls that read nothing get 0
     * back.
     */
    private int transact(int code, boolean readResult, boolean hasListener, IInterface listener)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            if (hasListener) {
                _data.writeStrongBinder(binderOf(listener));
            }
            remote.transact(code, _data, _reply, 0);
            _reply.readException();
            return readResult ? _reply.readInt() : 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /** Sends a call with one int argument. */
    private void callInt(int code, int value) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // The value goes out unchecked; callers encode booleans as 1 or 0 before calling.
            _data.writeInt(value);
            remote.transact(code, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public boolean checkSupport(SpeechServiceBinderListener listener) throws RemoteException {
        // The int reply is read as a boolean, so 0 is false and any other value is true. The
        // listener goes over as a binder so the service can call back on it.
        return call(1, true, listener) != 0;
    }

    @Override
    public void start() throws RemoteException {
        call(2, false);
    }

    @Override
    public void startRecognize(Intent intent, SpeechRecognizeListener listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // A leading 1 or 0 tells the reader whether an Intent follows, because a null intent
            // cannot be written directly.
            if (intent != null) {
                _data.writeInt(1);
                intent.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // The listener binder comes after the intent, so the reader must take them in that
            // order.
            _data.writeStrongBinder(binderOf(listener));
            remote.transact(3, _data, _reply, 0);
            _reply.readException();
            // The stub writes the intent back; it is read into the caller's intent.
            if (_reply.readInt() != 0 && intent != null) {
                // Overwrites the caller's intent in place from the reply. A null caller intent
                // skips this even when the reply holds one, and the reply parcel is recycled
                // anyway.
                intent.readFromParcel(_reply);
            }
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void startSession(String text, NLPTextListener listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // Text comes before the listener; writeString accepts null and writes it as a null
            // marker.
            _data.writeString(text);
            _data.writeStrongBinder(binderOf(listener));
            remote.transact(4, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void addListener(AwaitingWakeListener listener) throws RemoteException {
        call(5, false, listener);
    }

    @Override
    public void addListenerWithType(AwaitingWakeListener listener, int type) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeStrongBinder(binderOf(listener));
            // Binder first, then type: this order is the layout for code 6, and swapping it would
            // misread both values.
            _data.writeInt(type);
            remote.transact(6, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void removeListener(AwaitingWakeListener listener) throws RemoteException {
        call(7, false, listener);
    }

    @Override
    public void setRecognizeListener(SpeechRecognizeListener listener) throws RemoteException {
        call(8, false, listener);
    }

    @Override
    public void stop() throws RemoteException {
        call(9, false);
    }

    @Override
    public void release() throws RemoteException {
        call(10, false);
    }

    @Override
    public void startSessionWithIntent(String text, SpeechSynthesizerListener listener, Intent intent)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeString(text);
            _data.writeStrongBinder(binderOf(listener));
            // Here the intent presence flag comes after the text and the listener, not first as in
            // startRecognize, and no intent is read back from the reply.
            if (intent != null) {
                _data.writeInt(1);
                intent.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            remote.transact(11, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void setCallback(SpeechSynthesizerListener listener) throws RemoteException {
        call(12, false, listener);
    }

    @Override
    public int getState() throws RemoteException {
        // Codes 13 to 18 each read a single int reply, which this proxy passes through unchanged.
        return call(13, true);
    }

    @Override
    public int getErrorCode() throws RemoteException {
        return call(14, true);
    }

    @Override
    public int getVersion() throws RemoteException {
        return call(15, true);
    }

    @Override
    public int getSessionId() throws RemoteException {
        return call(16, true);
    }

    @Override
    public int getPriority() throws RemoteException {
        return call(17, true);
    }

    @Override
    public int getMaxDuration() throws RemoteException {
        return call(18, true);
    }

    @Override
    public boolean isRunning() throws RemoteException {
        // Non-zero reply means true.
        return call(19, true) != 0;
    }

    @Override
    public void setOptions(LocationListener listener) throws RemoteException {
        call(20, false, listener);
    }

    @Override
    public void removeOptions(LocationListener listener) throws RemoteException {
        call(21, false, listener);
    }

    @Override
    public void setMode(int mode) throws RemoteException {
        // Any int is sent as is; no range is checked here.
        callInt(22, mode);
    }

    @Override
    public void setEnabled(boolean enabled) throws RemoteException {
        // Encoded as 1 or 0 in the single int argument.
        callInt(23, enabled ? 1 : 0);
    }
}
