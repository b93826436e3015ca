/*
 * Builds a space-joined Restore command from the archive and directory paths, sends it through the
 * shared RestoreClient and returns the client's result.
 */
package com.coloros.backup.sdk.utils;

public class AppDataRestorer {
    private RestoreClient restoreClient = RestoreClient.getInstance();

    public int restore(String tarPath, String dataDir) {
        return this.restoreClient.sendCommand("Restore " + tarPath + " " + dataDir);
    }
}
