/*
 * Client-side Binder proxy that sends a six-string sign-in request to a remote object and turns
 * the reply into a UserEntity. The request carries the interface token and then the strings in
 * argument order. The reply carries an exception marker, a presence flag and, when that flag is
 * set, the entity fields.
 */
package com.nearme.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class AskSigninByAppCodeProxy implements IAskSigninByAppCode {

	private IBinder remote;

	AskSigninByAppCodeProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public UserEntity reqSignin(String arg1, String arg2, String arg3, String arg4, String arg5, String arg6) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.nearme.aidl.IAskSigninByAppCode");
			_data.writeString(arg1);
			_data.writeString(arg2);
			_data.writeString(arg3);
			_data.writeString(arg4);
			_data.writeString(arg5);
			_data.writeString(arg6);
			remote.transact(1, _data, _reply, 0);
			_reply.readException();
			UserEntity _result;
			// A zero flag means the remote returned no entity, so the caller gets null rather than
			// an empty object.
			if ((0 != _reply.readInt())) {
				_result = (UserEntity) UserEntity.CREATOR.createFromParcel(_reply);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
