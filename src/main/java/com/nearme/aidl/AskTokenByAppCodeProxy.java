/*
 * Binder proxy for a remote object that registers and unregisters callbacks and answers three
 * two-string requests with an optional UserEntity. Each method writes the same interface token and
 * picks its own transaction code: 1 register, 2 unregister, 3 token, 4 re-sign-in, 5 account
 * switch. It then waits for the reply and rethrows any exception found in it. The receiving side
 * tells calls apart only by these codes, so a renumbered call must be changed on both ends.
 */
package com.nearme.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class AskTokenByAppCodeProxy implements IAskTokenByAppCode {

	private IBinder remote;

	AskTokenByAppCodeProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void registerCallback(ICallBack arg) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.nearme.aidl.IAskTokenByAppCode");
			IBinder _arg;
			// A null callback is written as a null binder, so no NullPointerException is raised on
			// this side.
			if (arg != null) {
				_arg = arg.asBinder();
			} else {
				_arg = null;
			}
			// The callback's binder is written rather than the object itself, which lets the
			// remote process call back into this one through it.
			_data.writeStrongBinder(_arg);
			remote.transact(1, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void unregisterCallback(ICallBack arg) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.nearme.aidl.IAskTokenByAppCode");
			IBinder _arg;
			if (arg != null) {
				_arg = arg.asBinder();
			} else {
				_arg = null;
			}
			_data.writeStrongBinder(_arg);
			// Only the code differs from registerCallback; the payload layout is identical.
			remote.transact(2, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public UserEntity reqToken(String arg1, String arg2) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.nearme.aidl.IAskTokenByAppCode");
			_data.writeString(arg1);
			_data.writeString(arg2);
			remote.transact(3, _data, _reply, 0);
			_reply.readException();
			UserEntity _result;
			// The remote writes a non-zero int before the entity fields; zero yields null here.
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

	@Override
	public UserEntity reqReSignin(String arg1, String arg2) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.nearme.aidl.IAskTokenByAppCode");
			_data.writeString(arg1);
			_data.writeString(arg2);
			// Same two-string layout as reqToken, but sent with code 4.
			remote.transact(4, _data, _reply, 0);
			_reply.readException();
			UserEntity _result;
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

	@Override
	public UserEntity reqSwitchAccount(String arg1, String arg2) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.nearme.aidl.IAskTokenByAppCode");
			_data.writeString(arg1);
			_data.writeString(arg2);
			// Same layout again with code 5; the reply is parsed exactly as in the other two
			// requests.
			remote.transact(5, _data, _reply, 0);
			_reply.readException();
			UserEntity _result;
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
