/*
 * Service side for RemoteAgent over Binder: the constructor registers the object under its
 * descriptor, and onTransact maps each of seven call codes to the matching hook, writing an
 * exception marker followed by the result into the reply. Booleans are written as 1 or 0, and
 * BackupAgentInfo is preceded by a presence flag, the same encoding BackupAgentServiceStub uses.
 */
package com.coloros.backup.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class RemoteAgentStub extends Binder implements RemoteAgent {

    /**
     * Distinct from BackupAgentServiceStub's descriptor; both reuse codes such as
     * FIRST_CALL_TRANSACTION + 3, and the token check keeps calls meant for one interface from
     * running on the other.
     */
    private static final String DESCRIPTOR = "com.coloros.backup.sdk.IRemoteService";

    static final int TRANSACTION_OnInit = IBinder.FIRST_CALL_TRANSACTION + 0;

    static final int TRANSACTION_OnBackupAndIncProgress = IBinder.FIRST_CALL_TRANSACTION + 1;

    static final int TRANSACTION_OnRestoreAndIncProgress = IBinder.FIRST_CALL_TRANSACTION + 2;

    static final int TRANSACTION_getBackupAgentInfo = IBinder.FIRST_CALL_TRANSACTION + 3;

    static final int TRANSACTION_getMaxCount = IBinder.FIRST_CALL_TRANSACTION + 4;

    static final int TRANSACTION_OnStart = IBinder.FIRST_CALL_TRANSACTION + 5;

    static final int TRANSACTION_OnEnd = IBinder.FIRST_CALL_TRANSACTION + 6;

    public RemoteAgentStub() {
        // Registering lets queryLocalInterface on this binder return the object itself for
        // same-process callers.
        this.attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_OnInit: {
                // A caller's token must equal DESCRIPTOR, or enforceInterface throws before the
                // hook runs.
                data.enforceInterface(DESCRIPTOR);
                boolean result = this.onInit();
                reply.writeNoException();
                reply.writeInt((result ? 1 : 0));
                return true;
            }
            case TRANSACTION_OnBackupAndIncProgress: {
                data.enforceInterface(DESCRIPTOR);
                // The hook's int goes back unchanged, so negative values reach the caller as they
                // are.
                int process = this.onBackupAndIncProgress();
                reply.writeNoException();
                reply.writeInt(process);
                return true;
            }
            case TRANSACTION_OnRestoreAndIncProgress: {
                data.enforceInterface(DESCRIPTOR);
                int process = this.onRestoreAndIncProgress();
                reply.writeNoException();
                reply.writeInt(process);
                return true;
            }
            case TRANSACTION_getBackupAgentInfo: {
                data.enforceInterface(DESCRIPTOR);
                BackupAgentInfo info = this.getBackupAgentInfo();
                reply.writeNoException();
                // 1 followed by the fields when info exists, 0 for null, so the caller can tell
                // the cases apart before reading.
                if (info != null) {
                    reply.writeInt(1);
                    info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_getMaxCount: {
                data.enforceInterface(DESCRIPTOR);
                int result = this.getMaxCount();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_OnStart: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = this.onStart();
                reply.writeNoException();
                reply.writeInt((result ? 1 : 0));
                return true;
            }
            case TRANSACTION_OnEnd: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = this.onEnd();
                reply.writeNoException();
                reply.writeInt((result ? 1 : 0));
                return true;
            }
        }
        // Codes outside the seven fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

}
