/*
 * Rebuilds a SpeechModule from a parcel in the exact order writeToParcel wrote it, and supplies
 * typed arrays to the framework.
 */
package com.coloros.speechassist.parcel;

import android.os.Parcel;
import android.os.Parcelable;

class SpeechModuleCreator implements Parcelable.Creator {
    @Override public SpeechModule createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override public SpeechModule[] newArray(int size) {
        return newTypedArray(size);
    }

    public SpeechModule readFromParcel(Parcel source) {
        SpeechModule module = new SpeechModule();
        // Payload, extras and location are read as parcelables whose concrete classes must be
        // loadable through this class loader.
        ClassLoader loader = SpeechModule.class.getClassLoader();
        // Yields null when writeToParcel serialized a null module type.
        module.moduleType = (ModuleType) source.readSerializable();
        module.payload = source.readParcelable(loader);
        module.extras = source.readParcelableArray(loader);
        module.rawText = source.readString();
        module.tip = source.readString();
        module.status = source.readString();
        module.desc = source.readString();
        module.sourceType = source.readInt();
        module.engineType = source.readInt();
        module.location = source.readParcelable(loader);
        module.extraText = source.readString();
        return module;
    }

    public SpeechModule[] newTypedArray(int size) {
        return new SpeechModule[size];
    }
}
