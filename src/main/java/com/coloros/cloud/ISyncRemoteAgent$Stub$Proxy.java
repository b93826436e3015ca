package com.coloros.cloud;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy that marshals each call into a Parcel and sends it through mRemote.
 */
class ISyncRemoteAgent$Stub$Proxy implements ISyncRemoteAgent {
			/**
			 * Must match the descriptor in ISyncRemoteAgent$Stub, or enforceInterface on the
			 * receiving side rejects the call.
			 */
			private static final String DESCRIPTOR = "com.coloros.cloud.ISyncRemoteAgent";

			private IBinder mRemote;

			ISyncRemoteAgent$Stub$Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public Bundle onPerformSync(Bundle params) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				Bundle _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A leading int flag of 1 or 0 encodes a Bundle or null; the stub reads the
					// same flag before unparceling.
					if (params != null) {
						_data.writeInt(1);
						params.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// Flags 0 make this a blocking two-way call, so the reply can be read
					// afterwards.
					mRemote.transact(ISyncRemoteAgent$Stub.TRANSACTION_onPerformSync, _data, _reply,
							0);
					// Rethrows an exception that the remote side wrote with its reply, before any
					// result is read.
					_reply.readException();
					if (0 != _reply.readInt()) {
						_result = Bundle.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void onAutoSyncEnabled(boolean autoSyncEnabled)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Booleans are sent as the int 1 or 0; the stub treats any nonzero value as
					// true.
					_data.writeInt(autoSyncEnabled ? 1 : 0);
					mRemote.transact(ISyncRemoteAgent$Stub.TRANSACTION_onAutoSyncEnabled, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean autoSyncEnabled(boolean status)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(status ? 1 : 0);
					mRemote.transact(ISyncRemoteAgent$Stub.TRANSACTION_autoSyncEnabled, _data,
							_reply, 0);
					_reply.readException();
					_result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
}
