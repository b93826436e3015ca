/*
 * BackupAgent subclass that routes every lifecycle and progress callback of the agent to the
 * owning RestoreAgentService. Work that the BackupAgent machinery triggers therefore runs in the
 * service's abstract and overridable methods. RestoreAgentService creates one in onCreate and
 * keeps it as its agent.
 */
package com.coloros.backup.sdk.restore;

import android.content.Context;

import com.coloros.backup.sdk.BackupAgent;
import com.coloros.backup.sdk.BackupAgentInfo;

class RestoreBackupAgentAdapter extends BackupAgent {

    /**
     * Target of every forwarded call. It is set once in the constructor and never reassigned.
     */
    final RestoreAgentService service;

    RestoreBackupAgentAdapter(RestoreAgentService service, Context mContext) {
        super(mContext);
        this.service = service;
    }

    @Override
    public boolean onInit() {
        return service.onInit();
    }

    @Override
    public int onBackupAndIncProgress() {
        return service.onBackupAndIncProgress();
    }

    @Override
    public int onRestoreAndIncProgress() {
        return service.onRestoreAndIncProgress();
    }

    @Override
    public BackupAgentInfo getBackupAgentInfo() {
        return service.getBackupAgentInfo();
    }

    @Override
    public int getMaxCount() {
        return service.getMaxCount();
    }

    @Override
    public boolean onStart() {
        return service.onStart();
    }

    @Override
    public boolean onEnd() {
        return service.onEnd();
    }

}
