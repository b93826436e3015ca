/*
 * Binder interface for a single call: a package name goes in and a boolean comes back. Stub is the
 * service-side base. asInterface gives a caller the local object when it is in the same process,
 * or a BuglyControlProxy around a remote binder. onTransact unpacks call code 1 into
 * isEnableBuglyLog.
 */
package com.nearme.romupdate.bugly;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The crash-report switch service's interface: whether crash logs of a package may be uploaded.
 */
public interface IBuglyControl extends IInterface {

    String DESCRIPTOR = "com.nearme.romupdate.bugly.IBuglyControl";

    boolean isEnableBuglyLog(String pkgName) throws RemoteException;

    abstract class Stub extends Binder implements IBuglyControl {

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface finds it and
            // same-process callers skip marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        public static IBuglyControl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IBuglyControl) {
                return (IBuglyControl) local;
            }
            return new BuglyControlProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                // The call fails unless the caller wrote the same descriptor first; the boolean
                // then goes back as int 1 or 0 after the no-exception header.
                data.enforceInterface(DESCRIPTOR);
                boolean result = isEnableBuglyLog(data.readString());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
