package com.coloros.speechassist.ipc;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of the control interface; every branch checks the token, reads arguments in the
 * sender's order and writes no-exception before any return value.
 */
public  abstract  class  SpeechServiceBinderStub  extends Binder
        implements SpeechServiceBinder  {

    public static SpeechServiceBinder asInterface(IBinder paramIBinder) {
        if (paramIBinder == null) {
            return null;
        }
        IInterface localIInterface = paramIBinder.queryLocalInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
        if ((localIInterface != null) && ((localIInterface instanceof SpeechServiceBinder))) {
            return (SpeechServiceBinder) localIInterface;
        }
        return new SpeechServiceBinderProxy(paramIBinder);

    }
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Shared zero default, used for the false case of codes 1 and 19.
        byte bool2 = 0;
        // Holds the int result for the getter codes 13 to 18.
        int paramInt1;
        switch (code) {
            case 1:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                // Booleans are sent as 1 or 0 ints.
                bool2 = checkSupport(SpeechServiceBinderListenerStub.asInterface(data.readStrongBinder())) ? (byte) 1 : 0;
                reply.writeNoException();
                reply.writeInt(bool2);
                return true;

            case 2:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                start();
                reply.writeNoException();
                return true;

            case 3:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                Intent startRecognizeLi = null;
                // A zero flag means a null intent and no intent bytes follow.
                if (data.readInt() != 0) {
                    startRecognizeLi = Intent.CREATOR.createFromParcel(data);
                }
                SpeechRecognizeListener startRecognizeRe = SpeechRecognizeListenerStub.asInterface(data.readStrongBinder());
                startRecognize(startRecognizeLi, startRecognizeRe);
                reply.writeNoException();
                // Reply carries the intent again after the call, flagged 1 when present and 0 when
                // null, so the caller must read it in that shape.
                if (startRecognizeLi != null) {
                    reply.writeInt(1);
                    startRecognizeLi.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;

            case 4:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                // Session text is read before the listener binder; swapping the reads would
                // misparse the parcel.
                startSession(data.readString(), NLPTextListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;

            case 5:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                addListener(AwaitingWakeListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;

            case 6:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                // Listener binder is read before the type int.
                addListenerWithType(AwaitingWakeListenerStub.asInterface(data.readStrongBinder()), data.readInt());
                reply.writeNoException();
                return true;

            case 7:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                removeListener(AwaitingWakeListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;

            case 8:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                setRecognizeListener(SpeechRecognizeListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;

            case 9:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                stop();
                reply.writeNoException();
                return true;

            case 10:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                release();
                reply.writeNoException();
                return true;

            case 11:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                String sessionText = data.readString();
                SpeechSynthesizerListener sessionListener = SpeechSynthesizerListenerStub.asInterface(data.readStrongBinder());
                Intent param2Intent = null;
                // The optional intent comes last, after the listener binder.
                if (data.readInt() != 0) {
                    param2Intent = Intent.CREATOR.createFromParcel(data);
                }
                startSessionWithIntent(sessionText, sessionListener, param2Intent);
                reply.writeNoException();
                return true;

            case 12:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                setCallback(SpeechSynthesizerListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;

            case 13:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");

                paramInt1 = getState();
                reply.writeNoException();
                reply.writeInt(paramInt1);
                return true;

            case 14:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                paramInt1 = getErrorCode();
                reply.writeNoException();
                reply.writeInt(paramInt1);
                return true;

            case 15:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                paramInt1 = getVersion();
                reply.writeNoException();
                reply.writeInt(paramInt1);
                return true;

            case 16:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                paramInt1 = getSessionId();
                reply.writeNoException();
                reply.writeInt(paramInt1);
                return true;

            case 17:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                paramInt1 = getPriority();
                reply.writeNoException();
                reply.writeInt(paramInt1);
                return true;

            case 18:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                paramInt1 = getMaxDuration();
                reply.writeNoException();
                reply.writeInt(paramInt1);
                return true;

            case 19:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                // Starts at 0 and becomes 1 only when running.
                int j = bool2;
                if (isRunning())
                    j = 1;
                reply.writeNoException();
                reply.writeInt(j);
                return true;

            case 20:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                setOptions(LocationListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;

            case 21:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                removeOptions(LocationListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;

            case 22:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                setMode(data.readInt());
                reply.writeNoException();
                return true;

            case 23:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                boolean enabled;
                // Any nonzero int counts as true.
                if (data.readInt() != 0) {
                    enabled = true;
                } else {
                    enabled = false;
                }
                setEnabled(enabled);
                reply.writeNoException();
                return true;

            // Descriptor query, answered without checking the interface token.
            case 1598968902:
                reply.writeString("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                return true;

        }
        // Codes outside 1 to 23 go to Binder, which returns false.
        return super.onTransact(code, data, reply, flags);
    }
}
