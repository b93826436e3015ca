/*
 * Enum of speech kinds that parcels itself through Java serialization. Enum serialization records
 * a constant by its name, so reordering the constants keeps the wire form readable.
 */
package com.coloros.speechassist.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Speech capability types; crosses the wire as a Serializable (see SpeechTypeCreator).
 */
public enum SpeechType implements Parcelable {
    ALL, TTS, SIMPLE, DICTIONARY;

    public static final Creator<SpeechType> CREATOR = new SpeechTypeCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
