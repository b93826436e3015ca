/*
 * Abstract Android service base that also serves as the backup agent callback.
 */
package com.coloros.backup.sdk.backup;

import android.app.Service;

import com.coloros.backup.sdk.BackupAgentCallback;

public abstract class BackupAgentService extends Service implements BackupAgentCallback {
}
