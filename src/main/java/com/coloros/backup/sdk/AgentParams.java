package com.coloros.backup.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcelable arguments for an agent. Fields are written in order name, items, path, and
 * AgentParamsCreator reads them in that same order.
 */
public class AgentParams implements Parcelable {

    public String agentName;

    public List<String> items;

    /**
     * Folder holding the module's backup data.
     */
    public String path;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(agentName);
        dest.writeStringList(items);
        dest.writeString(path);
    }

    public static final Creator<AgentParams> CREATOR = new AgentParamsCreator();

}
