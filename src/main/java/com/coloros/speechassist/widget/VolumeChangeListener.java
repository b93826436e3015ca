package com.coloros.speechassist.widget;

/**
 * Notified of the recognizer's new state; value is the volume while recording, else 0.
 */
public interface VolumeChangeListener {
    void onStateChanged(int state, int value);
}
