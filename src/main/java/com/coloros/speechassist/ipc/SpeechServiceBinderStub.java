/*
 * Server side of SpeechServiceBinder: onTransact checks the interface token, unpacks each call's
 * arguments from the Parcel in a fixed order, invokes the abstract method a subclass implements,
 * and writes an exception marker plus any result to the reply. Listener arguments arrive as strong
 * binders and are converted by the matching listener stub's asInterface. asInterface gives callers
 * the reverse view, wrapping a remote binder in SpeechServiceBinderProxy.
 */
package com.coloros.speechassist.ipc;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public  abstract  class  SpeechServiceBinderStub  extends Binder
        implements SpeechServiceBinder  {

    /**
     * A null binder yields null; a binder whose registered local interface is already a
     * SpeechServiceBinder is returned unwrapped, so calls skip a transaction.
     */
    public static SpeechServiceBinder asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
        if ((iin != null) && ((iin instanceof SpeechServiceBinder))) {
            return (SpeechServiceBinder) iin;
        }
        return new SpeechServiceBinderProxy(binder);

    }
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only the checkSupport case assigns booleanResult, and it returns at once, so every other
        // case sees its initial 0.
        byte booleanResult = 0;
        int intResult;
        switch (code) {
            case 1:
                // enforceInterface rejects a parcel whose token is not this descriptor before any
                // argument is read.
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                // The boolean becomes int 1 or 0 so the caller can read it back with readInt after
                // the exception marker.
                booleanResult = checkSupport(SpeechServiceBinderListenerStub.asInterface(data.readStrongBinder())) ? (byte) 1 : 0;
                reply.writeNoException();
                reply.writeInt(booleanResult);
                return true;

            case 2:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                start();
                reply.writeNoException();
                return true;

            case 3:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                Intent recognizeIntent = null;
                // An int flag precedes each nullable Intent: 0 means null and no Intent bytes
                // follow; otherwise Intent.CREATOR reads it from the following bytes.
                if (data.readInt() != 0) {
                    recognizeIntent = Intent.CREATOR.createFromParcel(data);
                }
                SpeechRecognizeListener recognizeListener = SpeechRecognizeListenerStub.asInterface(data.readStrongBinder());
                startRecognize(recognizeIntent, recognizeListener);
                reply.writeNoException();
                // The intent is parcelled back after writeNoException with
                // PARCELABLE_WRITE_RETURN_VALUE, behind the same 1/0 presence flag, so the caller
                // must read the exception marker, then the flag, then the intent.
                if (recognizeIntent != null) {
                    reply.writeInt(1);
                    recognizeIntent.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;

            case 4:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                // The text is read before the listener binder; a sender writing them in the other
                // order would have both misread.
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
                // The type int follows the listener binder in the parcel.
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
                // Argument order for this call is text, listener binder, then the Intent flag and
                // optional Intent, the same order startSessionWithIntent takes.
                String sessionText = data.readString();
                SpeechSynthesizerListener sessionListener = SpeechSynthesizerListenerStub.asInterface(data.readStrongBinder());
                Intent sessionIntent = null;
                if (data.readInt() != 0) {
                    sessionIntent = Intent.CREATOR.createFromParcel(data);
                }
                startSessionWithIntent(sessionText, sessionListener, sessionIntent);
                reply.writeNoException();
                return true;

            case 12:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                setCallback(SpeechSynthesizerListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;

            case 13:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");

                // Each getter case writes the exception marker before the int result, matching the
                // order in which the caller reads them.
                intResult = getState();
                reply.writeNoException();
                reply.writeInt(intResult);
                return true;

            case 14:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                intResult = getErrorCode();
                reply.writeNoException();
                reply.writeInt(intResult);
                return true;

            case 15:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                intResult = getVersion();
                reply.writeNoException();
                reply.writeInt(intResult);
                return true;

            case 16:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                intResult = getSessionId();
                reply.writeNoException();
                reply.writeInt(intResult);
                return true;

            case 17:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                intResult = getPriority();
                reply.writeNoException();
                reply.writeInt(intResult);
                return true;

            case 18:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                intResult = getMaxDuration();
                reply.writeNoException();
                reply.writeInt(intResult);
                return true;

            case 19:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                // running starts at 0 because booleanResult is still 0 on this path; it becomes 1
                // only when isRunning is true, giving the same 1/0 encoding as checkSupport.
                int running = booleanResult;
                if (isRunning())
                    running = 1;
                reply.writeNoException();
                reply.writeInt(running);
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
                // The mode int is passed straight through; any range rules belong to the setMode
                // implementation.
                setMode(data.readInt());
                reply.writeNoException();
                return true;

            case 23:
                data.enforceInterface("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                boolean enabled;
                // Any nonzero int counts as true, so a sender writing 1 or -1 gets the same
                // result.
                if (data.readInt() != 0) {
                    enabled = true;
                } else {
                    enabled = false;
                }
                setEnabled(enabled);
                reply.writeNoException();
                return true;

            // Answers Binder's descriptor query with the same name that enforceInterface checks in
            // the numbered cases.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.coloros.speechassist.engine.service.ISpeechServiceBinder");
                return true;

        }
        // Codes not handled above go to Binder's default onTransact.
        return super.onTransact(code, data, reply, flags);
    }
}
