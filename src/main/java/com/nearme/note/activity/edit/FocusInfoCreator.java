/*
 * Rebuilds FocusInfo objects from a Parcel, the path by which the saved focus state comes back
 * into onCreate after recreation; arrays are made empty at the requested size.
 */
package com.nearme.note.activity.edit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for FocusInfo.
 */
final class FocusInfoCreator implements Parcelable.Creator<FocusInfo> {
    @Override
    public FocusInfo createFromParcel(Parcel in) {
        return new FocusInfo(in);
    }

    @Override
    public FocusInfo[] newArray(int size) {
        return new FocusInfo[size];
    }
}
