/*
 * Receives the progress values that BackupAgent.setProgress reports while not composing.
 */
package com.coloros.backup.sdk;

public interface ProgressListener {

    public void onProgress(BackupAgent agnet, int progress);
}
