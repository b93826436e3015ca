/*
 * Binder interface through which the backup SDK drives an app-side module. It has seven calls that
 * take no arguments and return a boolean, an int or a BackupAgentInfo. Stub is the receiving side:
 * it registers itself under DESCRIPTOR, and onTransact maps each transaction code to the matching
 * method, then writes a no-exception marker followed by the result. Proxy is the calling side:
 * each method writes the token, calls transact with its code, and reads the reply back in the same
 * order. asInterface picks between the two. If the binder lives in the same process, the local
 * Stub is returned. Otherwise the binder is wrapped in a Proxy.
 */
package com.coloros.backup.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteService extends IInterface {

    /**
     * 应用端响应SDK的初始化信息接口：onInit()，在此接口中应用端需要完成一些初始化操作。
     *
     * @return 初始化是否成功
     * @throws RemoteException 远程调用异常
     */
    boolean onInit() throws RemoteException;

    /**
     * 应用端响应SDK的备份预操作接口：onBackupAndIncProgress()，在此接口中应用端需要完成一些进度更新操作。
     *
     * @return 操作结果
     * @throws RemoteException 远程调用异常
     */
    int onBackupAndIncProgress() throws RemoteException;

    /**
     * 应用端响应SDK的恢复预操作接口：onRestoreAndIncProgress()，在此接口中应用端需要完成一些进度更新操作。
     *
     * @return 操作结果
     * @throws RemoteException 远程调用异常
     */
    int onRestoreAndIncProgress() throws RemoteException;

    /**
     * SDK从应用端获取模块信息接口：getBackupAgentInfo()，应用端需要返回本模块的模块类型、
     * 模块名字、本地备份时保存在本地的根目录、需要备份的文件类型、是否需要保存在本地等信息。
     *
     * @return 应用备份模块的相关信息实例
     * @throws RemoteException 远程调用异常
     */
    BackupAgentInfo getBackupAgentInfo() throws RemoteException;

    /**
     * SDK从应用端获取本模块需要备份文件总数的接口：getMaxCount()，SDK会据此以计算开始备份时进度条的真正长度。
     *
     * @return 备份文件的总数
     * @throws RemoteException 远程调用异常
     */
    int getMaxCount() throws RemoteException;

    /**
     * 应用端响应SDK的备份或恢复具体操作开始的接口: onStart()，应用端根据此接口完成备份操作或恢复操作。
     *
     * @return 备份或恢复操作是否开始成功
     * @throws RemoteException 远程调用异常
     */
    boolean onStart() throws RemoteException;

    /**
     * 应用端响应SDK的备份或恢复操作完成的接口: onEnd()，应用端根据此接口完成一些备份或恢复操作完成的后续处理，
     * 比如清理、回收资源等。
     *
     * @return 备份或恢复操作是否结束成功
     * @throws RemoteException 远程调用异常
     */
    boolean onEnd() throws RemoteException;

    /**
     * 实现IPC服务的抽象子类
     */
    abstract class Stub extends Binder implements IRemoteService {

        /**
         * Interface token. Every Proxy call writes it first, and every Stub case checks it with
         * enforceInterface, so both sides must carry the same string or each call is rejected.
         */
        private static final String DESCRIPTOR = "com.coloros.backup.sdk.IRemoteService";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION in method order. They are the wire contract
         * between Proxy and Stub, so renumbering one side alone sends calls to the wrong method.
         */
        static final int TRANSACTION_onInit = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onBackupAndIncProgress = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onRestoreAndIncProgress = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getBackupAgentInfo = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getMaxCount = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onStart = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onEnd = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it, which is
            // how asInterface hands the object itself to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.coloros.backup.sdk.IRemoteService interface,
         * generating a proxy if needed.
         */
        public static IRemoteService asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the local Stub is returned, and calls run directly with no
            // parceling.
            if (((iin != null) && (iin instanceof IRemoteService))) {
                return ((IRemoteService) iin);
            }
            // Any other binder is wrapped in a Proxy that marshals each call through transact.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the standard descriptor query with DESCRIPTOR and nothing else.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onInit: {
                    // Rejects the call if the incoming parcel's token was not written with
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.onInit();
                    // The no-exception marker must come before the result, because the Proxy calls
                    // readException before it reads any value.
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false. The Proxy treats any
                    // non-zero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_onBackupAndIncProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.onBackupAndIncProgress();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_onRestoreAndIncProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.onRestoreAndIncProgress();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getBackupAgentInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    BackupAgentInfo _result = this.getBackupAgentInfo();
                    reply.writeNoException();
                    // A leading int marks presence: 1 followed by the flattened object, or 0 alone
                    // for null. The Proxy maps a 0 back to null.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the
                        // object as a return value.
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getMaxCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getMaxCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_onStart: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.onStart();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_onEnd: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.onEnd();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                default:
                    // Codes not listed here go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Calling side of the interface. Each method builds a request holding only the token,
         * sends its code through mRemote, and decodes the reply in the order the Stub wrote it.
         */
        private static class Proxy implements IRemoteService {

            private IBinder mRemote;

            Proxy(IBinder obj) {
                mRemote = obj;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean onInit() throws RemoteException {
                // Both parcels come from the shared pool. They are recycled in the finally block
                // even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a blocking two-way call, so the reply parcel is filled
                    // when transact returns.
                    mRemote.transact(Stub.TRANSACTION_onInit, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote in place of the no-exception
                    // marker, before any result is read.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int onBackupAndIncProgress() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onBackupAndIncProgress, _data, _reply, 0);
                    _reply.readException();
                    // The int written by the Stub is returned unchanged, with no range check.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int onRestoreAndIncProgress() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onRestoreAndIncProgress, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public BackupAgentInfo getBackupAgentInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                BackupAgentInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getBackupAgentInfo, _data, _reply, 0);
                    _reply.readException();
                    // Reads the presence flag written by the Stub. A non-zero value means a
                    // BackupAgentInfo follows; zero means the remote returned null.
                    if ((0 != _reply.readInt())) {
                        // The object is rebuilt through CREATOR, so its read order must match what
                        // BackupAgentInfo.writeToParcel wrote.
                        _result = BackupAgentInfo.CREATOR.createFromParcel(_reply);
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
            public int getMaxCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getMaxCount, _data, _reply, 0);
                    _reply.readException();
                    // Same decoding as the other int calls. The SDK uses this count as the
                    // module's item total.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean onStart() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onStart, _data, _reply, 0);
                    _reply.readException();
                    // Decoded like onInit: any non-zero int becomes true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean onEnd() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onEnd, _data, _reply, 0);
                    _reply.readException();
                    // Same boolean decoding. A RemoteException from transact propagates to the
                    // caller after both parcels are recycled.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
