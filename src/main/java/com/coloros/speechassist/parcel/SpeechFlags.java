/*
 * Records a capability set as a bit mask plus a separate all flag. The of method builds one from
 * two SpeechType values, and the object is parcelled as two ints that SpeechFlagsCreator reads
 * back in the same order.
 */
package com.coloros.speechassist.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 说明: 能力类型枚举标记
 */
public class SpeechFlags implements Parcelable {

    public static final Creator<SpeechFlags> CREATOR = new SpeechFlagsCreator();

    //标记值
    int flags;
    boolean all;    //所有类型字段

    SpeechFlags() {
    }

    public static SpeechFlags of(SpeechType type1, SpeechType type2) {
        SpeechFlags flags = new SpeechFlags();
        flags.addType(type1);
        flags.addType(type2);
        return flags;
    }

    /**
     * TTS sets bit 1, SIMPLE bit 4, DICTIONARY bit 8, and ALL sets only the boolean; for example,
     * of(TTS, DICTIONARY) gives flags 9 with all false.
     */
    private void addType(SpeechType type) {
        switch (type) {
            case ALL:
                all = true;
                break;
            case TTS:
                flags |= 1;
                break;
            case SIMPLE:
                flags |= 4;
                break;
            case DICTIONARY:
                flags |= 8;
                break;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The all flag goes first, since SpeechFlagsCreator reads it before the mask.
        dest.writeInt(all ? 1 : 0);
        dest.writeInt(this.flags);
    }

    @Override
    public String toString() {
        String string = "";
        string += ((flags & 8) > 0 ? "TYPE_DICTIONARY " : " ");
        string += ((flags & 4) > 0 ? "TYPE_SIMPLE " : " ");
        string += ((flags & 1) > 0 ? "TYPE_TTS " : " ");

        string += (all ? "TYPE_ALL" : "");
        return string;
    }
}
