package com.coloros.cloud;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for a sync agent. Transaction codes follow method order, starting at
 * FIRST_CALL_TRANSACTION.
 */
public interface ISyncRemoteAgent extends IInterface {

	Bundle onPerformSync(Bundle params) throws RemoteException;

	void onAutoSyncEnabled(boolean enabled) throws RemoteException;

	boolean autoSyncEnabled(boolean enabled) throws RemoteException;
}
