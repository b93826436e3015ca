package com.coloros.speechassist.widget;

/**
 * Notified when a state changes from old to new.
 */
public interface VolumeChangeListener {
    void onStateChanged(int oldState, int newState);
}
