/*
 * Connection callback for RestoreAgentIPCService. On connect, it wraps the binder, copies the
 * local agent's params and items to the remote side, then marks the service connected. On
 * disconnect, it resets the flag and drops the remote reference.
 */
package com.coloros.backup.sdk.restore;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.coloros.backup.sdk.BackupAgentServiceStub;

class RestoreAgentIPCServiceConnection implements ServiceConnection {
    final RestoreAgentIPCService service;

    RestoreAgentIPCServiceConnection(RestoreAgentIPCService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Log.d("RestoreAgentIPCService", "onServiceConnected" + name);
        service.remoteAgent = BackupAgentServiceStub.asInterface(binder);

        try {
            // backupAgent must be non-null by now, since it is dereferenced here. If either call
            // throws RemoteException, the remaining call is skipped, but connected is still set
            // below.
            service.remoteAgent.setAgentParams(service.backupAgent
                    .getAgentParams());
            service.remoteAgent.setItems(service.backupAgent

            .getItems());
        } catch (RemoteException e) {
        }

        // The flag is set and notifyAll called while holding lock, so threads waiting on it wake
        // up and observe connected as true.
        synchronized (service.lock) {
            service.connected = true;
            service.lock.notifyAll();
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d("RestoreAgentIPCService", "onServiceDisconnected" + name);
        // No lock or notify is used here, so waiters are not woken by a disconnect.
        service.connected = false;
        service.remoteAgent = null;
    }

}
