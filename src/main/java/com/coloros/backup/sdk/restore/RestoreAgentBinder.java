/*
 * Binder object that RestoreAgentService hands to clients in onBind. Every callback method here
 * forwards its call and result unchanged to delegate, so calls arriving through this binder run
 * the service's own implementations.
 */
package com.coloros.backup.sdk.restore;

import com.coloros.backup.sdk.BackupAgentCallback;
import com.coloros.backup.sdk.BackupAgentInfo;
import com.coloros.backup.sdk.RemoteAgentStub;

public class RestoreAgentBinder extends RemoteAgentStub implements
        BackupAgentCallback {

    final RestoreAgentService service;
    /**
     * Receives every callback. RestoreAgentService.onBind passes the service itself for this.
     */
    BackupAgentCallback delegate;

    public RestoreAgentBinder(RestoreAgentService service, BackupAgentCallback listener) {
        super();
        this.service = service;
        this.delegate = listener;
    }

    @Override
    public boolean onInit() {
        return delegate.onInit();

    }

    @Override
    public int onBackupAndIncProgress() {
        return delegate.onBackupAndIncProgress();
    }

    @Override
    public int onRestoreAndIncProgress() {
        return delegate.onRestoreAndIncProgress();
    }

    @Override
    public BackupAgentInfo getBackupAgentInfo() {
        return delegate.getBackupAgentInfo();
    }

    @Override
    public int getMaxCount() {
        return delegate.getMaxCount();
    }

    @Override
    public boolean onStart() {
        return delegate.onStart();
    }

    @Override
    public boolean onEnd() {
        return delegate.onEnd();
    }
}
