/*
 * Binder IPC contract for a sync agent with three calls: run a sync with a Bundle, report the
 * auto-sync state, and query or set the auto-sync state. Stub is the receiving side: onTransact
 * checks the descriptor, unpacks the arguments and calls the implementation. Proxy is the calling
 * side: it packs the arguments, transacts and unpacks the reply. Both sides must agree on the
 * descriptor, the transaction codes and the parcel layout. A nullable Bundle travels as an int
 * flag, 1 or 0, followed by the bundle when present, and a boolean travels as an int, 1 or 0.
 */
package com.coloros.cloud;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISyncRemoteAgent extends IInterface {

	Bundle onPerformSync(Bundle params) throws RemoteException;

	void onAutoSyncEnabled(boolean enabled) throws RemoteException;

	boolean autoSyncEnabled(boolean enabled) throws RemoteException;

	public static abstract class Stub extends Binder implements
			ISyncRemoteAgent {
		private static final String DESCRIPTOR = "com.coloros.cloud.ISyncRemoteAgent";

		/**
		 * Proxy sends these same constants and onTransact switches on them, so renumbering them
		 * breaks callers built against the old codes.
		 */
		static final int TRANSACTION_onPerformSync = (IBinder.FIRST_CALL_TRANSACTION + 0);

		static final int TRANSACTION_onAutoSyncEnabled = (IBinder.FIRST_CALL_TRANSACTION + 1);

		static final int TRANSACTION_autoSyncEnabled = (IBinder.FIRST_CALL_TRANSACTION + 2);

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder. A binder in the same process yields the implementation
		 * itself, so calls skip parceling. Any other binder gets wrapped in a Proxy.
		 */
		public static ISyncRemoteAgent asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ISyncRemoteAgent) {
				return (ISyncRemoteAgent) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			// Answers the standard interface query with the descriptor string.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onPerformSync: {
				data.enforceInterface(DESCRIPTOR);
				Bundle _arg0 = null;
				// A flag of 0 means the caller passed a null Bundle, so _arg0 stays null.
				if (0 != data.readInt()) {
					_arg0 = Bundle.CREATOR.createFromParcel(data);
				}
				Bundle _result = this.onPerformSync(_arg0);
				reply.writeNoException();
				if (_result != null) {
					reply.writeInt(1);
					// Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the bundle as a
					// return value.
					_result.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case TRANSACTION_onAutoSyncEnabled: {
				data.enforceInterface(DESCRIPTOR);
				boolean _arg0;
				// Any non-zero int reads as true, though Proxy only ever writes 1 or 0.
				_arg0 = 0 != data.readInt();
				this.onAutoSyncEnabled(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_autoSyncEnabled: {
				data.enforceInterface(DESCRIPTOR);
				boolean _arg0;
				_arg0 = 0 != data.readInt();
				boolean _result = this.autoSyncEnabled(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			}
			// Codes not handled here fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ISyncRemoteAgent {
			/**
			 * Must match the descriptor in ISyncRemoteAgent.Stub, or enforceInterface on the
			 * receiving side rejects the call.
			 */
			private static final String DESCRIPTOR = "com.coloros.cloud.ISyncRemoteAgent";

			private IBinder mRemote;

			Proxy(IBinder remote) {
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
				// Both parcels come from the pool and are recycled in finally, even when transact
				// or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				Bundle _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (params != null) {
						_data.writeInt(1);
						params.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_onPerformSync, _data, _reply,
							0);
					// Rethrows on this side an exception the remote side reported in the reply.
					// Otherwise, it consumes the no-exception marker written by writeNoException.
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
					_data.writeInt(autoSyncEnabled ? 1 : 0);
					// Flags 0 makes this a blocking call that waits for the reply, so
					// readException can see remote failures.
					mRemote.transact(Stub.TRANSACTION_onAutoSyncEnabled, _data,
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
					mRemote.transact(Stub.TRANSACTION_autoSyncEnabled, _data,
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
	}
}
