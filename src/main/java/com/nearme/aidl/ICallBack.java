/*
 * Binder interface with no calls of its own. Its Stub gives a client an object to pass as a
 * callback, and asInterface wraps a foreign binder so it can be stored and handed back.
 */
package com.nearme.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Callback the account app holds for a client (IAskTokenByAppCode.registerCallback).
 */
public interface ICallBack extends IInterface {

    abstract class Stub extends Binder implements ICallBack {
        private static final String DESCRIPTOR = "com.nearme.aidl.ICallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICallBack asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICallBack) {
                return (ICallBack) iin;
            }
            // A remote binder gets a bare wrapper whose only job is to return that binder; each
            // call creates a new wrapper.
            return new ICallBack() {
                @Override
                public IBinder asBinder() {
                    return obj;
                }
            };
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
