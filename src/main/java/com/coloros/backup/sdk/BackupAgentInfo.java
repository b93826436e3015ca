/*
 * Describes an agent by module type, package, class name, code and version, and is sent across
 * processes as a Parcelable whose field order BackupAgentInfoCreator reads back in the same
 * sequence.
 */
package com.coloros.backup.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/** 
* @Description: 描述Agent的信息类
*/
public class BackupAgentInfo implements Parcelable {

    public int moduleType;

    public String packageName;

    /**
     * These defaults apply only to objects built here; values read from a parcel replace them.
     */
    public int agentCode = -1;

    public int agentVersionCode = 1;

    public String className;

    public BackupAgentInfo() {

    }

    public BackupAgentInfo(int moduleType) {
        this.moduleType = moduleType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(moduleType);
        dest.writeString(packageName);
        dest.writeInt(agentCode);
        dest.writeInt(agentVersionCode);
        dest.writeString(className);
    }

    public static final Creator<BackupAgentInfo> CREATOR = new BackupAgentInfoCreator();

    @Override
    public int hashCode() {
        // Only the package and class names feed the hash: for packageName "a" (97) and className
        // "b" (98) it is 527 + 97 + 98 = 722.
        return 527 + packageName.hashCode() + className.hashCode();
    }

    @Override
    public String toString() {
        return "BackupAgentInfo :  moduleType = " + moduleType + " packageName = " + packageName + " agentCode = "
                + agentCode + " agentVersionCode = " + agentVersionCode + " className = " + className;
    }
}
