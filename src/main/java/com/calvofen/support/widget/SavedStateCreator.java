/*
 * Parcelable creator that rebuilds SlidePagerSavedState from a parcel, passing the given class
 * loader or null when none is supplied, and allocates typed arrays of the requested size.
 */
package com.calvofen.support.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.ClassLoaderCreator<SlidePagerSavedState> {
    SavedStateCreator() {
    }

    public SlidePagerSavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new SlidePagerSavedState(in, loader);
    }

    public SlidePagerSavedState createFromParcel(Parcel source) {
        return new SlidePagerSavedState(source, null);
    }

    public SlidePagerSavedState[] newArray(int size) {
        return new SlidePagerSavedState[size];
    }
}
