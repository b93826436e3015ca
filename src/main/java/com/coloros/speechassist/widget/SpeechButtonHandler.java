/*
 * Maps each integer message code to one call on the SpeechButton that StaticHandler passes in, so
 * the button's state changes run on this handler's looper rather than on the sender's thread.
 * Codes outside 1 to 11 do nothing in the switch. Every message, handled or not, is then passed to
 * the base handler.
 */
package com.coloros.speechassist.widget;

import android.os.Message;
import android.view.View;

class SpeechButtonHandler extends StaticHandler<SpeechButton> {
    public SpeechButtonHandler(SpeechButton speechButton) {
        super(speechButton);
    }

    @Override
    protected void handleSpeechMessage(Message msg, SpeechButton speechButton) {
        switch (msg.what) {
            case 1:
                speechButton.setIdle();
                break;

            case 2:
                // Only code 2 reads an argument: arg1 holds the volume level. The other codes
                // ignore arg1, arg2 and obj.
                speechButton.onVolumeChanged(msg.arg1);
                break;

            case 3:
                speechButton.onStop(true);
                break;

            case 4:
                SpeechLog.debug("SpeechButton", "set enable.");
                speechButton.setEnabled(true);
                break;

            case 5:
                SpeechLog.debug("SpeechButton", "set disable.");
                speechButton.setEnabled(false);
                break;

            case 6:
                SpeechLog.debug("SpeechButton", "handleMessage : MSG_START_STATE");
                speechButton.onStart2();
                break;

            case 7:
                SpeechLog.debug("SpeechButton", "handleMessage : MSG_START_ANIM");
                speechButton.onCancel();
                break;

            case 8:
                SpeechLog.debug("SpeechButton", "handleMessage : MSG_ROTATE_ANIM : mStop = " + speechButton.mStop);
                // The rotation starts only while the button's stop flag is set; otherwise this
                // message has no effect.
                if (speechButton.mStop) {
                    // The circle container is made visible before the animation starts, so the
                    // rotation can be seen.
                    speechButton.mCircleRelative.setVisibility(View.VISIBLE);
                    speechButton.mAnimCircleRotate.start();
                }
                break;

            case 9:
                speechButton.scheduleRedraw();
                break;

            case 10:
                SpeechLog.debug("SpeechButton", "handleMessage : MSG_CANCEL_RECOGNIZE");
                speechButton.mAnimCircleRotate.cancel();
                break;

            case 11:
                SpeechLog.debug("SpeechButton", "handleMessage : MSG_STOP_ANIM");
                speechButton.restoreIdle();
                break;
        }

        // Runs after the switch for every code, including codes this switch does not handle.
        super.handleSpeechMessage(msg, speechButton);
    }
}
