/*
 * Service side of the agent service over Binder: onTransact decodes each incoming call by its
 * code, runs the matching IBackupAgentService method on the subclass, and writes the result into
 * the reply, mirroring BackupAgentServiceProxy's encoding. asInterface is the entry point for
 * clients, giving back either a local implementation or a proxy around a remote binder.
 */
package com.coloros.backup.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public abstract class BackupAgentServiceStub extends Binder implements IBackupAgentService {

    /**
     * Must equal the token the proxy writes; enforceInterface compares against it on every call.
     */
    static final String DESCRIPTOR = "com.coloros.backup.sdk.IBackupAgentService";

    /**
     * Codes count up from FIRST_CALL_TRANSACTION (1), so initAgent is 1 and setItems is 9; proxy
     * and stub share these constants, so renumbering one changes both sides.
     */
    static final int TRANSACTION_initAgent = (IBinder.FIRST_CALL_TRANSACTION + 0);

    static final int TRANSACTION_getBackupProgress = (IBinder.FIRST_CALL_TRANSACTION + 1);

    static final int TRANSACTION_getRestoreProgress = (IBinder.FIRST_CALL_TRANSACTION + 2);

    static final int TRANSACTION_getBackupAgentInfo = (IBinder.FIRST_CALL_TRANSACTION + 3);

    static final int TRANSACTION_getMaxCount = (IBinder.FIRST_CALL_TRANSACTION + 4);

    static final int TRANSACTION_startAgent = (IBinder.FIRST_CALL_TRANSACTION + 5);

    static final int TRANSACTION_endAgent = (IBinder.FIRST_CALL_TRANSACTION + 6);

    static final int TRANSACTION_setParams = (IBinder.FIRST_CALL_TRANSACTION + 7);

    static final int TRANSACTION_setItems = (IBinder.FIRST_CALL_TRANSACTION + 8);

    public static IBackupAgentService asInterface(IBinder obj) {
        // A null binder gives null rather than a proxy.
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        // If the binder carries a local IBackupAgentService, that object is used directly with no
        // parceling; otherwise each call is marshalled through a proxy.
        if (iin != null && iin instanceof IBackupAgentService) {
            return ((IBackupAgentService) iin);
        }
        return new BackupAgentServiceProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // The framework's interface query is answered with the descriptor and needs no token
            // check.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_initAgent: {
                // Throws SecurityException when the token in data differs from DESCRIPTOR, so
                // mismatched callers never reach the method.
                data.enforceInterface(DESCRIPTOR);
                boolean result = this.initAgent();
                // The no-exception marker precedes the result because the proxy calls
                // readException before reading it.
                reply.writeNoException();
                reply.writeInt((result ? 1 : 0));
                return true;
            }
            case TRANSACTION_getBackupProgress: {
                data.enforceInterface(DESCRIPTOR);
                int result = this.getBackupProgress();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_getRestoreProgress:{
                data.enforceInterface(DESCRIPTOR);
                int result = this.getRestoreProgress();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case TRANSACTION_getBackupAgentInfo: {
                data.enforceInterface(DESCRIPTOR);
                BackupAgentInfo info = this.getBackupAgentInfo();
                reply.writeNoException();
                if (info != null) {
                    reply.writeInt(1);
                    // The write-return-value flag is passed along, though
                    // BackupAgentInfo.writeToParcel writes the same fields either way.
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
            case TRANSACTION_startAgent: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = this.startAgent();
                reply.writeNoException();
                reply.writeInt((result ? 1 : 0));
                return true;
            }
            case TRANSACTION_endAgent: {
                data.enforceInterface(DESCRIPTOR);
                boolean result = this.endAgent();
                reply.writeNoException();
                reply.writeInt((result ? 1 : 0));
                return true;
            }
            case TRANSACTION_setParams: {
                data.enforceInterface(DESCRIPTOR);
                AgentParams params;
                // The presence int written by the proxy decides whether AgentParams fields follow.
                if (0 != data.readInt()) {
                    params = (AgentParams) AgentParams.CREATOR.createFromParcel(data);
                } else {
                    params = null;
                }
                this.setAgentParams(params);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setItems: {
                data.enforceInterface(DESCRIPTOR);
                // Builds a new list from the string list the proxy wrote.
                List<String> items = data.createStringArrayList();
                this.setItems(items);
                reply.writeNoException();
                return true;
            }
        }
        // Unknown codes go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
