/*
 * Describes this client to the speech service when bindEngine asks for a binder: a fixed name,
 * version 1, always enabled, and flags for the simple and TTS speech types.
 */
package com.coloros.speechassist.widget;

import com.coloros.speechassist.ipc.SpeechBinderInfoStub;
import com.coloros.speechassist.parcel.SpeechFlags;
import com.coloros.speechassist.parcel.SpeechType;

final class TranslationSpeechManagement extends SpeechBinderInfoStub {
    @Override
    public String getName() {
        return "translation_speech_management";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public SpeechFlags getFlags() {
        return SpeechFlags.of(SpeechType.SIMPLE, SpeechType.TTS);
    }
}
