package com.coloros.cloud;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server-side base. It decodes transactions by code and dispatches them to the abstract methods.
 */
public abstract class ISyncRemoteAgent$Stub extends Binder implements
			ISyncRemoteAgent {
		private static final String DESCRIPTOR = "com.coloros.cloud.ISyncRemoteAgent";

		/**
		 * Codes are FIRST_CALL_TRANSACTION plus the method's index; reordering them breaks older
		 * proxies.
		 */
		static final int TRANSACTION_onPerformSync = (IBinder.FIRST_CALL_TRANSACTION + 0);

		static final int TRANSACTION_onAutoSyncEnabled = (IBinder.FIRST_CALL_TRANSACTION + 1);

		static final int TRANSACTION_autoSyncEnabled = (IBinder.FIRST_CALL_TRANSACTION + 2);

		public ISyncRemoteAgent$Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder. An in-process binder is returned directly without
		 * marshalling; otherwise it is wrapped in a proxy.
		 */
		public static ISyncRemoteAgent asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ISyncRemoteAgent) {
				return (ISyncRemoteAgent) iin;
			}
			return new ISyncRemoteAgent$Stub$Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onPerformSync: {
				// Rejects callers whose interface token does not match DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				Bundle _arg0 = null;
				if (0 != data.readInt()) {
					_arg0 = Bundle.CREATOR.createFromParcel(data);
				}
				Bundle _result = this.onPerformSync(_arg0);
				reply.writeNoException();
				if (_result != null) {
					reply.writeInt(1);
					// The flag value 1 is PARCELABLE_WRITE_RETURN_VALUE, used for a return value.
					_result.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case TRANSACTION_onAutoSyncEnabled: {
				data.enforceInterface(DESCRIPTOR);
				boolean _arg0;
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
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
}
