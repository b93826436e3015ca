/*
 * Abstract backup service variant that adds nothing to its parent service base.
 */
package com.coloros.backup.sdk.backup;

public abstract class BackupGroupAgentService extends BackupAgentService {
	
}
