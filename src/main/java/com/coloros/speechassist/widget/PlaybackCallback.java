/*
 * Single-method callback that SoundHandler invokes when a delayed playback request fires.
 */
package com.coloros.speechassist.widget;

public interface PlaybackCallback {
    void onFinish();
}
