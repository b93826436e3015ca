package com.coloros.backuprestore;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.coloros.backup.sdk.IRemoteService;
import com.coloros.backup.sdk.restore.RestoreAgentService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Example of the system backup app's restore side (the host's part only): binds an app's restore
 * agent with the folder holding the backup, then on a worker thread runs init, max count, start,
 * the restore steps and end, and unbinds.
 */
public class RestoreHost implements ServiceConnection {
    private final Context context;
    private final Intent bindIntent;
    private final CountDownLatch finished = new CountDownLatch(1);
    private volatile boolean success;
    private volatile int maxCount = -1;

    public RestoreHost(Context context, ComponentName agent, String folder) {
        this.context = context;
        this.bindIntent = new Intent().setComponent(agent)
                .putExtra(RestoreAgentService.EXTRA_TARGET_FOLDER, folder);
    }

    public Intent getBindIntent() {
        return bindIntent;
    }

    public boolean start() {
        return context.bindService(bindIntent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        final IRemoteService agent = IRemoteService.Stub.asInterface(binder);
        new Thread(() -> {
            success = restore(agent);
            context.unbindService(RestoreHost.this);
            finished.countDown();
        }, "RestoreHost").start();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    private boolean restore(IRemoteService agent) {
        try {
            if (!agent.onInit()) {
                return false;
            }
            maxCount = agent.getMaxCount();
            boolean ok = agent.onStart();
            int progress = 0;
            while (ok && progress < maxCount) {
                progress = agent.onRestoreAndIncProgress();
                ok = progress != -1;
            }
            return agent.onEnd() && ok;
        } catch (RemoteException e) {
            return false;
        }
    }

    /** Whether the run finished within the time; then getMaxCount and isSuccess tell its result. */
    public boolean await(long millis) throws InterruptedException {
        return finished.await(millis, TimeUnit.MILLISECONDS);
    }

    public int getMaxCount() {
        return maxCount;
    }

    public boolean isSuccess() {
        return success;
    }
}
