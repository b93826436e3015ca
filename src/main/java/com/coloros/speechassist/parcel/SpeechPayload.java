/*
 * Marker type for the payload slot of SpeechModule; an implementation only needs to be Parcelable.
 */
package com.coloros.speechassist.parcel;

import android.os.Parcelable;

public interface SpeechPayload extends Parcelable {


}
