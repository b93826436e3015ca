/*
 * Receives recognition callbacks sent over binder and turns each incoming transaction into a call
 * on the abstract listener methods a subclass implements. One descriptor string links the parts:
 * the constructor registers it, asInterface looks it up, and each numbered transaction checks it
 * before reading arguments. Result arguments arrive as an int flag, followed by a parcelled
 * SpeechModule when the flag is nonzero.
 */
package com.coloros.speechassist.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.coloros.speechassist.parcel.SpeechModule;

public abstract class SpeechRecognizeListenerStub extends Binder
        implements SpeechRecognizeListener {

    public SpeechRecognizeListenerStub() {
        // Registering this object under the descriptor lets queryLocalInterface in asInterface
        // return it directly when caller and listener share a process.
        attachInterface(this, "com.coloros.speechassist.engine.service.ISpeechRecognizeListener");
    }

    /**
     * Returns null for a null binder; a same-process listener comes back as is, and a remote one
     * is wrapped in SpeechRecognizeListenerProxy so its calls become transactions.
     */
    public static SpeechRecognizeListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // 这里查询本地是不是有 ISpeechRecognizeListener 没有 创建 一个新的
        IInterface iin = binder.queryLocalInterface("com.coloros.speechassist.engine.service.ISpeechRecognizeListener");
        if ((iin != null) && ((iin instanceof SpeechRecognizeListener))) {
            return (SpeechRecognizeListener) iin;
        }
        return new SpeechRecognizeListenerProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Codes map as 1 onBegin, 2 onResult, 3 onError, 4 onProgress, 5 onEnd, 6 onCancel and 7
        // onPartialResult; the sending side must use the same numbers and argument order.
        switch (code) {
            case 1:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechRecognizeListener");
                onBegin();
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechRecognizeListener");
                SpeechModule result = null;
                // A flag of 0 means the sender passed null, so onResult receives null and nothing
                // more is read from the parcel.
                if (data.readInt() != 0) {
                    result = SpeechModule.CREATOR.createFromParcel(data);
                }
                onResult(result);
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechRecognizeListener");
                onError(data.readInt());
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechRecognizeListener");
                onProgress(data.readInt());
                reply.writeNoException();
                return true;
            case 5:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechRecognizeListener");
                onEnd();
                reply.writeNoException();
                return true;
            case 6:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechRecognizeListener");
                onCancel();
                reply.writeNoException();
                return true;
            case 7:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechRecognizeListener");
                SpeechModule partialResult = null;
                if (data.readInt() != 0) {
                    partialResult = SpeechModule.CREATOR.createFromParcel(data);
                }
                onPartialResult(partialResult);
                reply.writeNoException();
                return true;
            // Answers Binder's descriptor query with the same name that enforceInterface checks in
            // the numbered cases.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.coloros.speechassist.engine.service.ISpeechRecognizeListener");
                return true;
        }

        // Codes not handled above go to Binder's default onTransact.
        return super.onTransact(code, data, reply, flags);
    }

}
