/*
 * Handles a one-shot bind. On connect it wraps the binder, asks whether logging is enabled for the
 * client's package, passes the answer to the client's callback, then unbinds. On disconnect it
 * clears the client fields it shares.
 */
package com.nearme.romupdate.bugly;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

class BuglyServiceConnection implements ServiceConnection {

	private final Client client;

	BuglyServiceConnection(Client client) {
		this.client = client;
	}

	public void onServiceDisconnected(ComponentName name) {
		client.mService = null;
		client.mContext = null;
		client.mPackageName = null;
		client.mCallBack = null;
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		this.client.mService = IBuglyControl.Stub.asInterface(service);
		// A failed remote call leaves the answer false, so the callback still fires.
		boolean enableBugly = false;
		try {
			enableBugly = this.client.mService.isEnableBuglyLog(this.client.mPackageName);
		} catch (RemoteException e) {
		}
		this.client.mCallBack.isEnableBugly(enableBugly);
		// Unbinding right after the answer makes each bind serve a single query.
		this.client.mContext.unbindService(this.client.mConn);
	}

}
