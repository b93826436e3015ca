/*
 * Reads a SpeechFlags back from a parcel in the order writeToParcel wrote it, first the all flag
 * and then the mask, and sizes typed arrays for the framework.
 */
package com.coloros.speechassist.parcel;

import android.os.Parcel;
import android.os.Parcelable;

class SpeechFlagsCreator implements Parcelable.Creator {
    @Override public SpeechFlags createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override public SpeechFlags[] newArray(int size) {
        return newTypedArray(size);
    }

    public SpeechFlags readFromParcel(Parcel source) {
        // Only exactly 1 counts as true; writeToParcel writes 1 or 0.
        boolean all = source.readInt() == 1;
        int flags = source.readInt();
        SpeechFlags speechFlags = new SpeechFlags();
        speechFlags.flags = flags;
        speechFlags.all = all;
        return speechFlags;
    }

    public SpeechFlags[] newTypedArray(int size) {
        return new SpeechFlags[size];
    }
}
