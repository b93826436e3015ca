/*
 * Abstract restore service variant holding a private cancelled flag, initially false.
 */
package com.coloros.backup.sdk.restore;

public abstract class RestoreGroupAgentService extends RestoreAgentService {

    private boolean cancelled = false;
}
