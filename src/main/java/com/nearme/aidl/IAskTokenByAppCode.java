/*
 * Binder interface for token requests. Clients register or unregister a callback and ask for a
 * token, a fresh sign-in or an account switch, each with two strings. The nested Stub maps codes 1
 * to 5 onto these methods and encodes every entity reply through writeEntity. The two sign-in
 * stubs in this package reuse writeEntity, so all replies share one layout.
 */
package com.nearme.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAskTokenByAppCode extends IInterface {

    void registerCallback(ICallBack callback) throws RemoteException;

    void unregisterCallback(ICallBack callback) throws RemoteException;

    UserEntity reqToken(String arg1, String arg2) throws RemoteException;

    UserEntity reqReSignin(String arg1, String arg2) throws RemoteException;

    UserEntity reqSwitchAccount(String arg1, String arg2) throws RemoteException;

    abstract class Stub extends Binder implements IAskTokenByAppCode {
        private static final String DESCRIPTOR = "com.nearme.aidl.IAskTokenByAppCode";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAskTokenByAppCode asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // instanceof is false for null, so a binder from another process falls through to the
            // proxy.
            if (iin instanceof IAskTokenByAppCode) {
                return (IAskTokenByAppCode) iin;
            }
            return new AskTokenByAppCodeProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        // Leading flag, then the entity: the layout the proxies read back.
        static void writeEntity(Parcel reply, UserEntity result) {
            // A null result writes only 0, so a reader must check the flag before reading an
            // entity. For example, a reply for a found user is 1, then the int result, then three
            // strings in UserEntity's order.
            if (result != null) {
                reply.writeInt(1);
                result.writeToParcel(reply, 0);
            } else {
                reply.writeInt(0);
            }
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // The caller's binder is wrapped through ICallBack.Stub.asInterface, and a
                    // null binder gives a null callback.
                    registerCallback(ICallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // For a remote caller, each call wraps the binder in a new object, so this is
                    // not the same object that was registered; only asBinder links the two.
                    unregisterCallback(ICallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    // Both strings are read in argument order, and the entity is written after the
                    // exception header.
                    UserEntity token = reqToken(data.readString(), data.readString());
                    reply.writeNoException();
                    writeEntity(reply, token);
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    UserEntity signin = reqReSignin(data.readString(), data.readString());
                    reply.writeNoException();
                    writeEntity(reply, signin);
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    UserEntity switched = reqSwitchAccount(data.readString(), data.readString());
                    reply.writeNoException();
                    writeEntity(reply, switched);
                    return true;
                default:
                    // Binder's own handling answers the descriptor query with the string given to
                    // attachInterface.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
