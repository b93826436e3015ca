/*
 * Process-wide singleton that reports the music stream's current volume as a fraction of its
 * maximum. The maximum is read once at construction, while the current level is re-read on every
 * getVolumeRatio call. A level of 7 with a maximum of 14 yields 0.5.
 */
package com.coloros.speechassist.widget;

import android.content.Context;
import android.media.AudioManager;

public class VolumeHelper {
    private static VolumeHelper instance;
    private static Object lock = new Object();
    private static float maxVolume;
    private AudioManager audioManager;
    private final Context context;
    private float volumeRatio;

    private VolumeHelper(Context context) {
        this.context = context;
        initVolume();
    }

    private void initVolume() {
        // "audio" is the value of Context.AUDIO_SERVICE.
        audioManager = (AudioManager) context.getSystemService("audio");
        maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeRatio = readVolumeRatio();
    }

    private float readVolumeRatio() {
        return ((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC
        )) / maxVolume;
    }

    public static VolumeHelper getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new VolumeHelper(context);
            }
        }
        return instance;
    }

    public float getVolumeRatio() {
        refreshVolume();
        return volumeRatio;
    }

    private void refreshVolume() {
        volumeRatio = readVolumeRatio();
    }
}
