/*
 * Holds the module name of a sync agent. The name is set once in the constructor and read back
 * through getModuleName, and the class declares Parcelable with no special content flags.
 */
package com.coloros.cloud.agent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sync agent information.
 *
 */
public class SyncAgentInfo implements Parcelable {
    private String mModuleName;

    /**
     * Gets module name.
     *
     * @return the module name
     */
    public String getModuleName() {
        return mModuleName;
    }

    public SyncAgentInfo(String moduleName) {
        this.mModuleName = moduleName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
