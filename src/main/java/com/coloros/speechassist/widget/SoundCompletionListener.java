/*
 * Media-player completion hook that posts message 2 to the owning SoundPlayer's handler.
 * SoundHandler then plays the waiting sound unless a stop was requested.
 */
package com.coloros.speechassist.widget;

import android.media.MediaPlayer;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    final SoundPlayer owner;

    SoundCompletionListener(SoundPlayer soundPlayer) {
        owner = soundPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        owner.handler.sendEmptyMessage(2);
    }
}
