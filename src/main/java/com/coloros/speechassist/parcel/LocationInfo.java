/*
 * Parcelable bundle of seven text fields and one long, written one by one in declaration order.
 */
package com.coloros.speechassist.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Location data attached to a speech module: seven strings and one long, in the order
 * LocationInfoCreator reads them.
 */
public class LocationInfo implements Parcelable {

    public static final Creator<LocationInfo> CREATOR = new LocationInfoCreator();

    String text1;
    String text2;
    String text3;
    String text4;
    String text5;
    String text6;
    String text7;
    long value;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text1);
        dest.writeString(text2);
        dest.writeString(text3);
        dest.writeString(text4);
        dest.writeString(text5);
        dest.writeString(text6);
        dest.writeString(text7);
        dest.writeLong(value);
    }
}
