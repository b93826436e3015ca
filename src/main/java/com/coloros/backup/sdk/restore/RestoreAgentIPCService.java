/*
 * Abstract Android service base for a restore agent that works through a remote agent service. Its
 * connection callback fills remoteAgent, then sets connected and notifies waiters on lock, which
 * other code can wait on.
 */
package com.coloros.backup.sdk.restore;

import android.app.Service;
import android.content.ServiceConnection;

import com.coloros.backup.sdk.BackupAgent;
import com.coloros.backup.sdk.BackupAgentCallback;
import com.coloros.backup.sdk.IBackupAgentService;

public abstract class RestoreAgentIPCService extends Service implements
        BackupAgentCallback {
    private ServiceConnection serviceConnection = new RestoreAgentIPCServiceConnection(this);

    volatile boolean connected;
    // Notified once the remote agent has been connected.
    Object lock = new Object();
    BackupAgent backupAgent;

    IBackupAgentService remoteAgent;

    public RestoreAgentIPCService() {
        super();
    }
}
