/*
 * Rebuilds a LocationInfo from a parcel by reading seven strings and then one long into its
 * fields; the order must match what LocationInfo writes into the parcel.
 */
package com.coloros.speechassist.parcel;

import android.os.Parcel;
import android.os.Parcelable;

class LocationInfoCreator implements Parcelable.Creator {
    @Override public LocationInfo createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    /**
     * Lets the framework allocate LocationInfo arrays when it unparcels typed arrays.
     */
    @Override public LocationInfo[] newArray(int size) {
        return newTypedArray(size);
    }

    public LocationInfo readFromParcel(Parcel source) {
        LocationInfo info = new LocationInfo();
        info.text1 = source.readString();
        info.text2 = source.readString();
        info.text3 = source.readString();
        info.text4 = source.readString();
        info.text5 = source.readString();
        info.text6 = source.readString();
        info.text7 = source.readString();
        // The long comes last; reading it any earlier would shift every string after it.
        info.value = source.readLong();

        return info;
    }

    public LocationInfo[] newTypedArray(int size) {
        return new LocationInfo[size];
    }
}
