/*
 * Server side of the location callback: asInterface returns the in-process listener when the
 * binder has one and otherwise wraps it in LocationListenerProxy. onTransact decodes code 1 into a
 * single onLocation call.
 */
package com.coloros.speechassist.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.coloros.speechassist.parcel.LocationInfo;

public abstract class LocationListenerStub extends Binder implements LocationListener {
    public static LocationListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.coloros.speechassist.engine.service.ILocationListener");
        if (iin != null && iin instanceof LocationListener) {
            return (LocationListener)iin;
        } else {
            return new LocationListenerProxy(obj);
        }
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        LocationInfo _arg0;
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString("com.coloros.speechassist.engine.service.ILocationListener");
                return true;
            case 1:
                data.enforceInterface("com.coloros.speechassist.engine.service.ILocationListener");
                // A nonzero flag means the proxy wrote a LocationInfo, which LocationInfo.CREATOR
                // reads field by field; 0 yields null.
                if (0 != data.readInt()) {
                    _arg0 = LocationInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                onLocation(_arg0);
                // Nothing follows the no-exception header because onLocation returns void.
                reply.writeNoException();
                return true;
        }
        return super.onTransact(code, data, reply, flags);
    }

}
