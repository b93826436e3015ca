/*
 * Server-side half of the wake-listener binder: a subclass supplies the four callbacks, and
 * onTransact turns each incoming code back into a call. Each case checks the interface token, runs
 * the method and writes a no-exception header followed by the boolean as 1 or 0. asInterface lets
 * a holder of an IBinder get either a local listener or a proxy.
 */
package com.coloros.speechassist.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.coloros.speechassist.parcel.SpeechModule;

public abstract class AwaitingWakeListenerStub extends Binder implements AwaitingWakeListener {
    /**
     * Returns null for a null binder; when queryLocalInterface finds a local object registered
     * under this descriptor it is used directly, otherwise calls go through a new
     * AwaitingWakeListenerProxy.
     */
    public static AwaitingWakeListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.coloros.speechassist.engine.service.IAwaitingWakeListener");
        if (iin != null && iin instanceof AwaitingWakeListener) {
            return (AwaitingWakeListener)iin;
        } else {
            return new AwaitingWakeListenerProxy(obj);
        }
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Answers a descriptor query with the interface token string.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.coloros.speechassist.engine.service.IAwaitingWakeListener");
                return true;
            case 1:
                data.enforceInterface("com.coloros.speechassist.engine.service.IAwaitingWakeListener");
                boolean _result = isListening();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            case 2:
                data.enforceInterface("com.coloros.speechassist.engine.service.IAwaitingWakeListener");
                boolean result = isSleeping();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            case 3:
                data.enforceInterface("com.coloros.speechassist.engine.service.IAwaitingWakeListener");

                SpeechModule _arg2;
                // Mirrors the proxy's presence flag: 0 means the caller passed null.
                if (0 != data.readInt()) {
                    _arg2 = SpeechModule.CREATOR.createFromParcel(data);
                } else {
                    _arg2 = null;
                }
                boolean result1 = onModule(_arg2);
                reply.writeNoException();
                reply.writeInt(result1 ? 1 : 0);
                return true;
            case 4:
                data.enforceInterface("com.coloros.speechassist.engine.service.IAwaitingWakeListener");

                int _arg = data.readInt();
                boolean result2 = onError(_arg);
                reply.writeNoException();
                reply.writeInt(result2 ? 1 : 0);
                return true;
        }
        // Codes not handled above fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

}
