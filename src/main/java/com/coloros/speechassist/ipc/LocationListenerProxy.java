/*
 * Client-side proxy for the location callback: onLocation writes the interface token, a 1 or 0
 * presence flag and the LocationInfo fields, sends code 1 and waits for the reply only to surface
 * a remote exception.
 */
package com.coloros.speechassist.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import com.coloros.speechassist.parcel.LocationInfo;

class LocationListenerProxy implements LocationListener {

    private IBinder remote;

    LocationListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onLocation(LocationInfo info) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(
                    "com.coloros.speechassist.engine.service.ILocationListener");
            // The stub reads this flag first, so writing 0 for null keeps both sides aligned.
            if ((info != null)) {
                _data.writeInt(1);
                info.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            remote.transact(1, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
