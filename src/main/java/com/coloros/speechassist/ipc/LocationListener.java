/*
 * Binder callback contract that hands one LocationInfo, possibly null, to a listener in another
 * process.
 */
package com.coloros.speechassist.ipc;

import android.os.IInterface;
import android.os.RemoteException;
import com.coloros.speechassist.parcel.LocationInfo;

public interface LocationListener extends IInterface {
    void onLocation(LocationInfo info) throws RemoteException;
}
