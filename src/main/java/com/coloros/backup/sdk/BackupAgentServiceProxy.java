/*
 * Client side of the agent service over Binder: each service method packs the interface token and
 * any arguments into a pooled Parcel, sends it with the transaction code the stub switches on, and
 * unpacks the reply. Replies first carry an exception status that readException rethrows, then the
 * result, so the read order here must match the stub's write order. Both parcels are recycled in
 * finally, so they return to the pool even when the transaction or readException throws.
 */
package com.coloros.backup.sdk;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

class BackupAgentServiceProxy implements IBackupAgentService {

    /**
     * The service's binder; every service call goes through its transact, and asBinder hands it
     * back.
     */
    private IBinder remote;

    BackupAgentServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public boolean initAgent() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result;
        try {
            // The token lets the stub's enforceInterface check that the caller targets this
            // interface before any arguments are read.
            data.writeInterfaceToken(BackupAgentServiceStub.DESCRIPTOR);
            // Flags 0 makes the call synchronous, so the reply is filled when transact returns.
            remote.transact(BackupAgentServiceStub.TRANSACTION_initAgent, data, reply, 0);
            // readException runs before the result is read, so a remote failure surfaces as an
            // exception instead of being read as the result.
            reply.readException();
            // Booleans travel as ints: the stub writes 1 or 0, and any nonzero value reads as
            // true.
            result = reply.readInt() == 0 ? false : true;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public int getBackupProgress() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result;
        try {
            data.writeInterfaceToken(BackupAgentServiceStub.DESCRIPTOR);
            // Ints come back unchanged, so whatever progress count the service computed is
            // returned as is.
            remote.transact(BackupAgentServiceStub.TRANSACTION_getBackupProgress, data, reply, 0);
            reply.readException();
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public int getRestoreProgress() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result = 0;
        try {
            data.writeInterfaceToken(BackupAgentServiceStub.DESCRIPTOR);
            remote.transact(BackupAgentServiceStub.TRANSACTION_getRestoreProgress, data, reply, 0);
            reply.readException();
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public BackupAgentInfo getBackupAgentInfo() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        BackupAgentInfo result;
        try {
            data.writeInterfaceToken(BackupAgentServiceStub.DESCRIPTOR);
            remote.transact(BackupAgentServiceStub.TRANSACTION_getBackupAgentInfo, data, reply, 0);
            reply.readException();
            // A leading 1 means a BackupAgentInfo follows; a 0 means the service returned null.
            if (0 != reply.readInt()) {
                result = BackupAgentInfo.CREATOR.createFromParcel(reply);
            } else {
                result = null;
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public int getMaxCount() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result;
        try {
            data.writeInterfaceToken(BackupAgentServiceStub.DESCRIPTOR);
            remote.transact(BackupAgentServiceStub.TRANSACTION_getMaxCount, data, reply, 0);
            reply.readException();
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public boolean startAgent() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result = false;
        try {
            data.writeInterfaceToken(BackupAgentServiceStub.DESCRIPTOR);
            remote.transact(BackupAgentServiceStub.TRANSACTION_startAgent, data, reply, 0);
            reply.readException();
            result = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public boolean endAgent() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result = false;
        try {
            data.writeInterfaceToken(BackupAgentServiceStub.DESCRIPTOR);
            remote.transact(BackupAgentServiceStub.TRANSACTION_endAgent, data, reply, 0);
            reply.readException();
            result = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public void setAgentParams(AgentParams params) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(BackupAgentServiceStub.DESCRIPTOR);
            // Same presence flag in the other direction: 1 plus the fields in AgentParams order,
            // or just 0 for null, which the stub turns back into null.
            if (params != null) {
                data.writeInt(1);
                params.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // The method name and code differ: setAgentParams is carried by TRANSACTION_setParams.
            remote.transact(BackupAgentServiceStub.TRANSACTION_setParams, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setItems(List<String> items) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(BackupAgentServiceStub.DESCRIPTOR);
            // Written as a plain string list; the stub reads it back with createStringArrayList.
            data.writeStringList(items);
            remote.transact(BackupAgentServiceStub.TRANSACTION_setItems, data, reply, 0);
            // No result follows; the reply carries only the exception status.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
