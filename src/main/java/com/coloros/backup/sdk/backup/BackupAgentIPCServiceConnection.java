/*
 * Connection callback for BackupAgentIPCService. On connect, it wraps the binder, pushes the local
 * agent's params and items to the remote side, then flags the service connected. On disconnect, it
 * clears the flag and the remote reference.
 */
package com.coloros.backup.sdk.backup;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.coloros.backup.sdk.BackupAgentServiceStub;

class BackupAgentIPCServiceConnection implements ServiceConnection {
    final BackupAgentIPCService service;

    BackupAgentIPCServiceConnection(BackupAgentIPCService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Log.d("BackupAgentIPCService", "onServiceConnected" + name);
        service.remoteAgent = BackupAgentServiceStub.asInterface(binder);

        try {
            // backupAgent must already be non-null when the connection arrives, since it is
            // dereferenced here. If either call throws RemoteException, the rest is skipped, but
            // the flag below is still set.
            service.remoteAgent.setAgentParams(service.backupAgent.getAgentParams());
            service.remoteAgent.setItems(service.backupAgent.getItems());
        } catch (RemoteException e) {
        }

        // The flag is set and notifyAll called under the same monitor, so a thread waiting on lock
        // wakes up and sees connected as true.
        synchronized (service.lock) {
            service.connected = true;
            service.lock.notifyAll();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d("BackupAgentIPCService", "onServiceDisconnected" + name);
        // This is done without the lock and without notify, so no waiting thread is woken by a
        // disconnect.
        service.connected = false;
        service.remoteAgent = null;
    }

}
