/*
 * Binder interface with a single sign-in request that takes five strings and returns a user
 * entity. The nested Stub decodes code 1 on the receiving side, and asInterface returns the local
 * object or a proxy.
 */
package com.nearme.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAskSignin extends IInterface {

    UserEntity reqSignin(String arg1, String arg2, String arg3, String arg4, String arg5) throws RemoteException;

    abstract class Stub extends Binder implements IAskSignin {
        private static final String DESCRIPTOR = "com.nearme.aidl.IAskSignin";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAskSignin asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // instanceof is false for null, so a binder from another process falls through to the
            // proxy.
            if (iin instanceof IAskSignin) {
                return (IAskSignin) iin;
            }
            return new AskSigninProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                // Java evaluates arguments left to right, so the five strings are read in the
                // order the sender wrote them.
                UserEntity result = reqSignin(data.readString(), data.readString(), data.readString(),
                        data.readString(), data.readString());
                reply.writeNoException();
                // The reply holds a presence flag followed by the entity, or only 0 when the
                // result is null.
                IAskTokenByAppCode.Stub.writeEntity(reply, result);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
