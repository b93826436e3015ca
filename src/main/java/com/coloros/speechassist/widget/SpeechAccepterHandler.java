/*
 * Processes messages for a SpeechAccepter, keeping a packed state word in the accepter's
 * errorCount and driving its SpeechEngine and sound player. Codes 1 and 2 rewrite the record-state
 * and speaking bits. Code 3 starts or stops recognition depending on that word. Codes 4 and 5
 * forward hold and release to the accepter's host. The remaining codes stop speech, cancel or
 * start recognition, stop sound, or reset the word. Hold and release are paired through mSpeaking.
 */
package com.coloros.speechassist.widget;

import android.os.Looper;
import android.os.Message;

class SpeechAccepterHandler extends StaticHandler<SpeechAccepter> {
    private static final String TAG = "SpeechAccepterManagement";

    /**
     * Set when a hold (message 4) only stopped speech. The next release (message 5) is then
     * swallowed and the flag cleared, so a hold that only stopped speech is not followed by a
     * release to the host.
     */
    private boolean mSpeaking = false;

    public SpeechAccepterHandler(SpeechAccepter speechAccepter, Looper looper) {
        super(speechAccepter, looper);
    }

    // The low 16 bits of the state hold the record state, 0x10000 marks speaking, 0x20000 a speak change.
    @Override
    protected void handleSpeechMessage(Message message, SpeechAccepter speechAccepter) {
        boolean enabled = true;
        int what = message.what;
        SpeechEngine engine = speechAccepter.engine;
        // Every message needs the engine; without it the message is logged and dropped.
        if (engine == null) {
            SpeechLog.error(TAG, "engine handler is null");
            return;
        }
        int newErrorCount;
        switch (what) {
            case 1:
                // Message 1 replaces only the low 16 bits with arg1 and keeps the high flag bits.
                // A new state 4 arriving while the stored low state is 8 is ignored. Example:
                // stored 0x10000 with arg1 2 gives 0x10002.
                newErrorCount = speechAccepter.errorCount & 65535;
                int newState = message.arg1 | (speechAccepter.errorCount & -65536);
                if (newErrorCount == 8 && (newState & 65535) == 4) {
                    SpeechLog.warn(TAG, "last state is recognize, but new state is volume changed.");
                    return;
                }
                if (newState != 4) {
                    SpeechLog.debug(TAG, "handle state changed msg. " + Integer.toHexString(newState) + "  " + message.arg2);
                }
                speechAccepter.errorCount = newState;
                // The speak-change bit never stays in the stored word; it is cleared after every
                // update in messages 1 and 2.
                speechAccepter.errorCount = speechAccepter.errorCount & -131073;
                return;
            case 2:
                // Message 2 keeps the low 16 bits and sets the speaking bit when arg1 is non-zero,
                // or clears it when arg1 is 0. Example: stored 0x00002 with arg1 1 logs 0x30002
                // and stores 0x10002.
                if (message.arg1 == 0) {
                    enabled = false;
                }
                int state = (speechAccepter.errorCount & 65535) | 131072;
                if (enabled) {
                    newErrorCount = state | 65536;
                } else {
                    newErrorCount = state & -65537;
                }
                SpeechLog.debug(TAG, "handle state changed msg. " + Integer.toHexString(newErrorCount) + "  " + message.arg2);
                speechAccepter.errorCount = newErrorCount;
                speechAccepter.errorCount = speechAccepter.errorCount & -131073;
                return;
            case 3:
                SpeechLog.info(TAG, "handle accept msg.");
                // Accept is ignored unless the accepter is bound and has no back stack.
                if (!speechAccepter.bound || speechAccepter.hasBackStack()) {
                    SpeechLog.info(TAG, "accpet return " + speechAccepter.bound);
                    return;
                }
                // enabled is true only for arg1 == 1; it is read only in the idle branch below.
                if (message.arg1 != 1) {
                    enabled = false;
                }
                // If speech is playing, accept just stops it and does nothing else.
                if (engine.isSpeaking()) {
                    engine.stopSpeak();
                    return;
                }
                try {
                    newErrorCount = speechAccepter.errorCount & 65535;
                    SpeechLog.debug(TAG, "accept msg state " + newErrorCount);
                    // The low 16 bits choose the action. State 0 plays the start sound, but only
                    // when the sound player has no completion pending and the engine is idle.
                    // States 2, 4 and 8 stop the default recognition. Other values do nothing.
                    switch (newErrorCount) {
                        case 0:
                            SpeechLog.info(TAG, "Idle state");
                            if (engine.isSpeaking()) {
                                engine.stopSpeak();
                                if (!enabled) {
                                    return;
                                }
                            }
                            if (speechAccepter.soundPlayer.isCompletionPending()) {
                                SpeechLog.info(TAG, "accept, but playing sound and start recognized.");
                                return;
                            } else if (engine.isIdle()) {
                                speechAccepter.playStartSound();
                                return;
                            } else {
                                SpeechLog.info(TAG, "accept, but engine not idle.");
                                return;
                            }
                        case 2:
                        case 4:
                            SpeechLog.info(TAG, "Recording state");
                            engine.stopDefaultRecognize();
                            return;
                        case 8:
                            SpeechLog.info(TAG, "Recognizing state");
                            engine.stopDefaultRecognize();
                            return;
                        default:
                            return;
                    }
                } catch (IllegalAccessException ex) {
                    ex.printStackTrace();
                    return;
                }
            case 4:
                SpeechLog.info(TAG, "handle hold msg. " + speechAccepter.errorCount);
                // A hold during speech stops the speech instead of reaching the host, and marks
                // mSpeaking so the matching release is swallowed.
                if (engine.isSpeaking()) {
                    engine.stopSpeak();
                    this.mSpeaking = true;
                    SpeechLog.info(TAG, "handle hold msg is speaking.");
                    return;
                }
                speechAccepter.host.onHold(speechAccepter.errorCount);
                return;
            case 5:
                SpeechLog.info(TAG, "handle release msg. " + speechAccepter.errorCount);
                if (this.mSpeaking) {
                    SpeechLog.info(TAG, "handle release msg is speaking.");
                    this.mSpeaking = false;
                    return;
                }
                speechAccepter.host.onRelease(speechAccepter.errorCount);
                return;
            case 6:
                SpeechLog.info(TAG, "handle stop speak msg.");
                engine.stopSpeak();
                return;
            case 7:
                SpeechLog.info(TAG, "handle cancel msg.");
                engine.cancelRecognize();
                return;
            case 8:
                SpeechLog.info(TAG, "handle start rec after sound msg.");
                try {
                    // Recognition starts only if the engine is idle; otherwise message 8 does
                    // nothing.
                    if (engine.isIdle()) {
                        engine.startDefaultRecognize();
                        return;
                    }
                    return;
                } catch (IllegalAccessException ex) {
                    ex.printStackTrace();
                    return;
                }
            case 10:
                speechAccepter.soundPlayer.stopSound();
                return;
            case 11:
                SpeechLog.debug(TAG, "resume state");
                // Message 11 resets the whole state word, flag bits included, to 0.
                speechAccepter.errorCount = 0;
                return;
            default:
                return;
        }
    }
}
