/*
 * Server side of the info contract: a subclass supplies the four getters, and the constructor
 * registers this object under the descriptor so asInterface finds it locally within the same
 * process. onTransact writes each getter's value after a no-exception header. Across processes
 * asInterface wraps the binder in SpeechBinderInfoProxy instead.
 */
package com.coloros.speechassist.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.coloros.speechassist.parcel.SpeechFlags;

public abstract class SpeechBinderInfoStub extends Binder implements SpeechBinderInfo {

    public SpeechBinderInfoStub() {
        // Without this registration queryLocalInterface returns null and even in-process callers
        // would go through the proxy.
        attachInterface(this, "com.coloros.speechassist.engine.service.ISpeechBinderInfo");
    }

    public static SpeechBinderInfo asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.coloros.speechassist.engine.service.ISpeechBinderInfo");
        if (iin != null && iin instanceof SpeechBinderInfo) {
            return (SpeechBinderInfo) iin;
        } else {
            return new SpeechBinderInfoProxy(obj);
        }
    }

    @Override
    public IBinder asBinder() {
        // The stub is itself the Binder object handed out to callers.
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        SpeechFlags _result;
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString("com.coloros.speechassist.engine.service.ISpeechBinderInfo");
                return true;
            case 1:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechBinderInfo");
                String string = getName();
                reply.writeNoException();
                reply.writeString(string);
                return true;
            case 2:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechBinderInfo");
                int version = getVersion();
                reply.writeNoException();
                reply.writeInt(version);
                return true;
            case 3:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechBinderInfo");
                boolean enabled = isEnabled();
                reply.writeNoException();
                reply.writeInt(enabled ? 1 : 0);
                return true;
            case 4:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechBinderInfo");
                _result = getFlags();
                reply.writeNoException();
                // A null flags object is sent as a lone 0 so the proxy knows not to call
                // SpeechFlags.CREATOR.
                if (_result != null) {
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE marks this as a return value;
                    // SpeechFlags.writeToParcel ignores its flags argument and writes the same two
                    // ints either way.
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
