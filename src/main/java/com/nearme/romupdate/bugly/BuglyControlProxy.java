/*
 * Client-side Binder proxy that asks a remote service whether logging is enabled for a package
 * name. It sends one transaction and marshals the request and reply through pooled Parcels, which
 * are recycled even when the call throws.
 */
package com.nearme.romupdate.bugly;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class BuglyControlProxy implements IBuglyControl {

	private IBinder remote;

	BuglyControlProxy(IBinder innerRemote) {
		this.remote = innerRemote;
	}

	public IBinder asBinder() {
		return this.remote;
	}

	public boolean isEnableBuglyLog(String pkgName) throws RemoteException {
		boolean enableBugly = true;
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.nearme.romupdate.bugly.IBuglyControl");
			_data.writeString(pkgName);
			this.remote.transact(1, _data, _reply, 0);
			// readException must run before reading the result, because it rethrows any exception
			// the remote side wrote into the reply.
			_reply.readException();
			// The reply int acts as a flag: zero gives false, and any other value keeps the
			// default true.
			if (0 == _reply.readInt()) {
				enableBugly = false;
			}
			boolean result = enableBugly;
			return result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

}
