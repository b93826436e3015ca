/*
 * Binder proxy for a five-string sign-in call: it writes the interface token and the strings in
 * order, sends transaction code 1 synchronously, rethrows any exception the remote wrote and reads
 * back an optional UserEntity.
 */
package com.nearme.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class AskSigninProxy implements IAskSignin {

	private IBinder remote;

	AskSigninProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public UserEntity reqSignin(String arg1, String arg2, String arg3, String arg4, String arg5) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.nearme.aidl.IAskSignin");
			_data.writeString(arg1);
			_data.writeString(arg2);
			_data.writeString(arg3);
			_data.writeString(arg4);
			_data.writeString(arg5);
			remote.transact(1, _data, _reply, 0);
			_reply.readException();
			UserEntity _result;
			if ((0 != _reply.readInt())) {
				_result = (UserEntity) UserEntity.CREATOR.createFromParcel(_reply);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			// Both parcels return to the pool on every path, including when transact or
			// readException throws.
			_reply.recycle();
			_data.recycle();
		}
	}
}
