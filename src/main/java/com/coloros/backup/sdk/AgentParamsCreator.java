/*
 * Rebuilds AgentParams from a parcel by reading the agent name, string list and path in the order
 * AgentParams.writeToParcel wrote them, and allocates typed arrays for the Parcelable framework.
 */
package com.coloros.backup.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final class AgentParamsCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readParams(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createParamsArray(size);
    }

    public AgentParams readParams(Parcel source) {
        AgentParams params = new AgentParams();
        params.agentName = source.readString();
        // The list must exist before readStringList fills it in place.
        params.items = new ArrayList<String>();
        source.readStringList(params.items);
        params.path = source.readString();
        return params;
    }

    public AgentParams[] createParamsArray(int size) {
        return new AgentParams[size];
    }

}
