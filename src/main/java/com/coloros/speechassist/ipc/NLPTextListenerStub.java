/*
 * Server side of the text-request callback: asInterface returns a local listener or wraps the
 * binder in NLPTextListenerProxy, and onTransact maps incoming codes onto the four callbacks.
 * Every handled code sets result to true and writes a no-exception header with no return value
 * after it. Codes not handled here take Binder's default answer instead.
 */
package com.coloros.speechassist.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.coloros.speechassist.parcel.SpeechModule;

public abstract class NLPTextListenerStub extends Binder implements NLPTextListener {
    public static NLPTextListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.coloros.speechassist.engine.service.INLPTextListener");
        if (iin != null && iin instanceof NLPTextListener) {
            return (NLPTextListener) iin;
        } else {
            return new NLPTextListenerProxy(obj);
        }
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply,
                              int flags) throws RemoteException {

        SpeechModule _arg0;
        boolean result;
        // Code mapping is 1 onStart, 2 onResult, 3 onErrorCode, 4 onStop; a caller must send these
        // numbers, which do not follow the declaration order in NLPTextListener.
        switch (code) {
            case INTERFACE_TRANSACTION:
                result = true;
                reply.writeString("com.coloros.speechassist.engine.service.INLPTextListener");
                break;
            case 1:
                result = true;
                data.enforceInterface("com.coloros.speechassist.engine.service.INLPTextListener");
                onStart();
                reply.writeNoException();
                break;
            case 4:
                result = true;
                data.enforceInterface("com.coloros.speechassist.engine.service.INLPTextListener");
                onStop();
                reply.writeNoException();
                break;
            case 3:
                result = true;
                data.enforceInterface("com.coloros.speechassist.engine.service.INLPTextListener");
                // The error code is the only payload and is passed to onErrorCode as read.
                int _arg = data.readInt();
                onErrorCode(_arg);
                reply.writeNoException();
                break;
            case 2:
                result = true;
                data.enforceInterface("com.coloros.speechassist.engine.service.INLPTextListener");
                // Presence flag from the sender: 0 delivers a null module to onResult.
                if (0 != data.readInt()) {
                    _arg0 = SpeechModule.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                onResult(_arg0);
                reply.writeNoException();
                break;
            default:
                // Binder's default returns false for codes it does not know, telling the caller
                // the transaction was not handled.
                result = super.onTransact(code, data, reply, flags);
                break;
        }

        return result;
    }

}
