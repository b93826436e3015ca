/*
 * Creates OnlineInfo objects from a Parcel through its package-private constructor, and typed
 * arrays; the raw-typed overrides return Object.
 */
package com.nearme.note.data;

import android.os.Parcel;
import android.os.Parcelable;

final class OnlineInfoCreator implements Parcelable.Creator{

	@Override
	public Object createFromParcel(Parcel source) {
		return fromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
	
	public OnlineInfo fromParcel(Parcel in){
		return  new OnlineInfo(in);
	}
	
	public OnlineInfo[] createArray(int size){
		return new OnlineInfo[size];
	}
	
	
}
