package com.coloros.appservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the binder stub of the system backup app's IAppService (what its AIDL generates):
 * the service side extends it, clients get an IAppService through asInterface.
 */
public abstract class AppServiceStub extends Binder implements IAppService {
    private static final String DESCRIPTOR = "com.coloros.appservice.IAppService";
    static final int TRANSACTION_hasPackage = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_canBackup = IBinder.FIRST_CALL_TRANSACTION + 1;

    public AppServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IAppService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IAppService) {
            return (IAppService) local;
        }
        return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == TRANSACTION_hasPackage || code == TRANSACTION_canBackup) {
            data.enforceInterface(DESCRIPTOR);
            String packageName = data.readString();
            boolean result = code == TRANSACTION_hasPackage ? hasPackage(packageName) : canBackup(packageName);
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
        }
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements IAppService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public boolean hasPackage(String packageName) throws RemoteException {
            return call(TRANSACTION_hasPackage, packageName);
        }

        @Override
        public boolean canBackup(String packageName) throws RemoteException {
            return call(TRANSACTION_canBackup, packageName);
        }

        private boolean call(int code, String packageName) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(packageName);
                remote.transact(code, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
