/*
 * Implemented by each agent service class, which BackupAgentFactory creates reflectively before
 * calling createBackupAgent.
 */
package com.coloros.backup.sdk;

import android.content.Context;

public interface IBackupAgentFactory {

	public BackupAgent createBackupAgent(Context context);
}
