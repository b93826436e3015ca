/*
 * Unparcels a SpeechType by reading one serialized value, so the writer must have used
 * writeSerializable; it also provides typed arrays for the framework.
 */
package com.coloros.speechassist.parcel;

import android.os.Parcel;
import android.os.Parcelable;

class SpeechTypeCreator implements Parcelable.Creator {
    @Override public SpeechType createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override public SpeechType[] newArray(int size) {
        return newTypedArray(size);
    }

    public SpeechType readFromParcel(Parcel source) {
        return (SpeechType) source.readSerializable();
    }

    public SpeechType[] newTypedArray(int size) {
        return new SpeechType[size];
    }
}
