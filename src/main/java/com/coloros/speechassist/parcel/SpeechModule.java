/*
 * Carries one speech result across processes: a module type, an optional payload and extra
 * parcelables, several strings, source and engine numbers, and a location. writeToParcel writes
 * them in a fixed order that SpeechModuleCreator reads back field by field. Only rawText has a
 * getter, and toString prints the type, the text fields and the numbers but leaves out payload,
 * extras, location and extraText.
 */
package com.coloros.speechassist.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 说明: 语音数据定义
 */
public class SpeechModule implements Parcelable {

    public static final Creator<SpeechModule> CREATOR = new SpeechModuleCreator();

    //module type
    ModuleType moduleType;

    SpeechPayload payload;
    Parcelable[] extras;

    String rawText;
    String tip;
    String status;
    String desc;

    int sourceType;
    //engine type
    int engineType;

    LocationInfo location;
    String extraText;

    @Override public String toString() {
        return "ModuleType: " + moduleType + "\n" +
                " rawText: " + rawText + "\n" +
                " tip: " + tip + "\n" +
                " status: " + status + "\n" +
                " desc: " + desc + "\n" +
                " sourceType: " + sourceType + "\n" +
                " engineType: " + engineType;
    }

    /**
     * 返回数据原内容
     */
    public String getRawText() {
        return rawText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must be mirrored in SpeechModuleCreator.readFromParcel, or
        // later fields are read from the wrong positions.
        dest.writeSerializable(this.moduleType);
        dest.writeParcelable(this.payload, flags);
        dest.writeParcelableArray(this.extras, flags);
        dest.writeString(this.rawText);
        dest.writeString(this.tip);
        dest.writeString(this.status);
        dest.writeString(this.desc);
        dest.writeInt(this.sourceType);
        dest.writeInt(this.engineType);
        dest.writeParcelable(this.location, flags);
        dest.writeString(this.extraText);
    }


}
