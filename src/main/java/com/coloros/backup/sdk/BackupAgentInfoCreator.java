/*
 * Rebuilds a BackupAgentInfo from a parcel, reading the int, string, int, int, string sequence
 * that BackupAgentInfo.writeToParcel wrote, and creates typed arrays on request.
 */
package com.coloros.backup.sdk;

import android.os.Parcel;
import android.os.Parcelable;

final class BackupAgentInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createInfoArray(size);
    }

    public BackupAgentInfo readInfo(Parcel source) {
        // The no-argument constructor's defaults for agentCode and agentVersionCode are
        // overwritten by the values read next.
        BackupAgentInfo info = new BackupAgentInfo();
        info.moduleType = source.readInt();
        info.packageName = source.readString();
        info.agentCode = source.readInt();
        info.agentVersionCode = source.readInt();
        info.className = source.readString();
        return info;
    }

    public BackupAgentInfo[] createInfoArray(int size) {
        return new BackupAgentInfo[size];
    }
}
