package com.coloros.appservice;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the binder interface of the system backup app's app service (its AIDL contract),
 * which the notes restore agent binds while it restores the notes' data.
 */
public interface IAppService extends IInterface {

    boolean hasPackage(String packageName) throws RemoteException;

    boolean canBackup(String packageName) throws RemoteException;
}
