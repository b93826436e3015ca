/*
 * Runs SoundPlayer's sound requests on the sound_player thread, switching on the message code.
 * Codes 1, 6 and 7 play the end, start and exit sounds, passing the listener carried in obj. Code
 * 2 plays the waiting sound, 3 stops playback, and 4 stops and plays the success sound. Code 5
 * runs a PlaybackCallback and 8 loads the volume helper.
 */
package com.coloros.speechassist.widget;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Message;

class SoundHandler extends StaticHandler<SoundPlayer> {
    public SoundHandler(SoundPlayer soundPlayer, Looper looper) {
        super(soundPlayer, looper);
    }

    @Override
    protected void handleSpeechMessage(Message message, SoundPlayer soundPlayer) {
        switch (message.what) {
            case 1:
                soundPlayer.playSound("audio/speech_record_end.ogg", false,
                        (MediaPlayer.OnCompletionListener) message.obj);
                break;
            case 2:
                // postPlayback resets stopRequested, and codes 3 and 4 set it. So if a result or
                // stop arrives while the end sound plays, the waiting sound that would follow is
                // skipped.
                if (!soundPlayer.stopRequested) {
                    soundPlayer.playSound("audio/speech_recognize_waiting.ogg", false, null);
                    break;
                }
                break;
            case 3:
                soundPlayer.stopRequested = true;
                soundPlayer.stopPlayback();
                break;
            case 4:
                soundPlayer.stopRequested = true;
                soundPlayer.stopPlayback();
                soundPlayer.playSound("audio/speech_recognize_success.ogg", false, null);
                break;
            case 5:
                try {
                    PlaybackCallback callback = (PlaybackCallback) message.obj;
                    if (callback != null) {
                        callback.onFinish();
                    }
                } finally {
                    // Because the flag is cleared in finally, a callback that throws still lets
                    // SoundPlayer accept its next postPlayback request.
                    soundPlayer.completionPending = false;
                }
                break;
            case 8:
                soundPlayer.initVolumeController();
                break;
            case 6:
                soundPlayer.playSound("audio/speech_record_start.ogg", false,
                        (MediaPlayer.OnCompletionListener) message.obj);
                break;
            case 7:
                soundPlayer.playSound("audio/bt_exit.ogg", false,
                        (MediaPlayer.OnCompletionListener) message.obj);
                break;
            default:
                break;
        }
        // Drops the message's reference to the listener or callback before passing the message up.
        message.obj = null;
        super.handleSpeechMessage(message, soundPlayer);
    }
}
