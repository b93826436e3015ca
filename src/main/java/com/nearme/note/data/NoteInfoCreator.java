/*
 * Creates NoteInfo objects from a Parcel through NoteInfo's package-private constructor, and typed
 * arrays; being raw-typed, the overridden methods return Object.
 */
package com.nearme.note.data;

import android.os.Parcel;
import android.os.Parcelable;

final class NoteInfoCreator implements Parcelable.Creator {
	public NoteInfo fromParcel(Parcel in) {
		return new NoteInfo(in);
	}

	public NoteInfo[] createArray(int size) {
		return new NoteInfo[size];
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	@Override
	public Object createFromParcel(Parcel in) {
		return fromParcel(in);
	}
}
