/*
 * Mutable bean for one anchor row, with plain getters and setters that do no validation; toString
 * prints every field for logging.
 */
package com.coloros.cloud.anchor;

/**
 * One row of the anchor table: the server time a module's backup (0) or recovery (1) last reached.
 */
public class Anchor {
    private long mId;
    private String mModule;
    /**
     * The sync type is kept as a string; nothing here checks its value.
     */
    private String mSyncType;
    /**
     * The timestamp is stored exactly as given, with no unit conversion.
     */
    private long mTimestamp;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getModule() {
        return mModule;
    }

    public void setModule(String module) {
        mModule = module;
    }

    public String getSyncType() {
        return mSyncType;
    }

    public void setSyncType(String syncType) {
        mSyncType = syncType;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    @Override
    public String toString() {
        return "Anchor{id=" + mId + ", module=" + mModule + ", syncType=" + mSyncType
                + ", timestamp=" + mTimestamp + "}";
    }
}
