package com.coloros.cloud.agent;

/**
 * Lists all constants used in the sync process.
 *
 */
public class SyncBundleConstants {
    /**
     * Account key for bundle.
     */
    public static final String ACCOUNT = "account";
    /**
     * Anchor key for bundle.
     */
    public static final String ANCHOR = "anchor";
    /**
     * Sync type key for bundle.
     */
    public static final String SYNC_TYPE = "syncType";
    /**
     * Data type key for bundle.
     */
    public static final String DATA_TYPE = "dataType";
    /**
     *  The sync data key.
     */
    public static final String SYNC_DATA = "items";
    /**
     *  The confirm sync result key.
     */
    public static final String CONFIRM_DATA = "results";
}
