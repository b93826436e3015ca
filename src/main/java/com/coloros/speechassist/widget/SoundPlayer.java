/*
 * Plays short asset sounds for speech feedback on a dedicated handler thread, as a process-wide
 * singleton. Callers post message codes to the handler, through stopSound, the RecognizeCallback
 * methods or postPlayback. SoundHandler turns each code into playSound or stopPlayback on that
 * thread. start must run first: it creates the thread and handler and sets started, without which
 * playSound does nothing. Two volatile flags are shared across threads: completionPending gates
 * delayed callbacks, and stopRequested suppresses the follow-up waiting sound.
 */
package com.coloros.speechassist.widget;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;

import com.coloros.speechassist.parcel.SpeechModule;

public class SoundPlayer implements RecognizeCallback {
    /**
     * Created on the first getInstance call and kept for the process; later calls ignore their
     * context argument.
     */
    private static SoundPlayer instance;
    private static Object lock = new Object();
    private final Context context;
    /**
     * Null until start runs; the posting methods log or skip while it is null.
     */
    Handler handler;
    /**
     * True from the moment postPlayback queues a message 5 until SoundHandler has run its
     * callback.
     */
    volatile boolean completionPending;
    volatile boolean stopRequested;
    private String currentFile;
    private HandlerThread handlerThread;
    private boolean looping;
    private MediaPlayer player;
    private boolean started;
    private VolumeHelper volumeController;

    /**
     * Get SoundPlayer instance.
     *
     * @param context Context object.
     * @return SoundPlayer instance.
     */
    public static final SoundPlayer getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new SoundPlayer(context);
            }
        }
        return instance;
    }

    private SoundPlayer(Context context) {
        this.context = context;
    }

    /**
     * Start a new thread process message.
     */
    public void start() {
        // The thread and handler are created only once. Repeated calls reuse them but still post
        // message 8 and set started.
        if (handler == null) {
            handlerThread = new HandlerThread("sound_player");
            handlerThread.start();
            handler = new SoundHandler(this, handlerThread.getLooper());
        }
        handler.sendEmptyMessage(8);
        started = true;
    }

    public VolumeHelper getVolumeController() {
        if (volumeController == null) {
            initVolumeController();
        }
        return volumeController;
    }

    final void initVolumeController() {
        volumeController = VolumeHelper.getInstance(context);
    }

    final void stopPlayback() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    /**
     * Plays a sound file from the assets.
     *
     * @param fileName           the asset path of the sound
     * @param loop               whether to loop the sound
     * @param completionListener the listener called when playback completes
     */
    void playSound(String fileName, boolean loop,
            MediaPlayer.OnCompletionListener completionListener) {
        // Requests that arrive before start are dropped silently.
        if (started) {
            currentFile = fileName;
            looping = loop;
            try {
                AssetFileDescriptor assetFileDescriptor = context.getAssets()
                        .openFd(currentFile);
                // One MediaPlayer is reused for every sound; reset clears its previous source so a
                // new one can be set.
                if (player == null) {
                    player = new MediaPlayer();
                }
                player.reset();
                player.setDataSource(assetFileDescriptor.getFileDescriptor(),
                        assetFileDescriptor.getStartOffset(),
                        assetFileDescriptor.getLength());
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The asset descriptor is closed once its file descriptor, offset and length have
                // been handed to the player.
                assetFileDescriptor.close();
                player.prepare();
                player.setOnCompletionListener(completionListener);
                player.setLooping(looping);
                // The volume is re-read for every sound: a music stream at 5 of 15 plays at about
                // 0.33 on both channels.
                float volume = getVolume();
                player.setVolume(volume, volume);
                SpeechLog.debug("SoundPlayer", "play sound " + fileName);
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the current sound.
     */
    public void stopSound() {
        if (handler == null) {
            SpeechLog.warn("SoundPlayer", "stop but handler is null");
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Dereferences volumeController directly, so getVolumeController or message 8 must have run
     * first. SpeechAccepter calls getVolumeController in its constructor.
     */
    private float getVolume() {
        return volumeController.getVolumeRatio();
    }

    /**
     * Returns whether a playback callback is still pending.
     *
     * @return true or false.
     */
    public boolean isCompletionPending() {
        return completionPending;
    }

    /**
     * Plays the start sound and runs the callback after the delay.
     *
     * @param completionCallback the completionCallback.
     * @param delayMillis        the delayMillis
     */
    public void playWithCallback(PlaybackCallback completionCallback, long delayMillis) {
        postPlayback(completionCallback, 6, delayMillis);
    }

    /**
     * While a callback is pending, further requests are ignored, sound included. The callback is
     * timed from posting, not from the end of the sound. For example, playWithCallback(cb, 250)
     * starts sound 6 now and runs cb about 250 ms later.
     */
    private void postPlayback(PlaybackCallback callback, int soundType, long delayMillis) {
        // Reset so that the waiting sound following a later end sound is allowed again.
        stopRequested = false;
        synchronized (this) {
            if (!completionPending) {
                // The flag is set only when a handler exists to queue the message that clears it.
                if (handler != null) {
                    completionPending = true;
                    handler.sendMessageDelayed(handler.obtainMessage(5, callback), delayMillis);
                    handler.sendEmptyMessage(soundType);
                }
            }
        }
    }

    @Override
    public void onStartSpeech() {
    }

    @Override
    public void onPartialResult(SpeechModule speechModule, int type) {
    }

    @Override
    public void onResults(SpeechModule speechModule, int type) {
        if (handler == null) {
            SpeechLog.warn("SoundPlayer", "onResult but handler is null");
            return;
        }
        handler.sendEmptyMessage(4);
    }

    @Override
    public void onError(int err) {
        if (handler == null) {
            SpeechLog.warn("SoundPlayer", "onError but handler is null");
            return;
        }
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onCancel() {
        if (handler == null) {
            SpeechLog.warn("SoundPlayer", "onCancel but handler is null");
            return;
        }
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onStopSpeech() {
        if (handler == null) {
            SpeechLog.warn("SoundPlayer", "onStopSpeech but handler is null");
            return;
        }
        // The listener is handed to the end sound, so message 2 follows when that sound finishes.
        SoundCompletionListener soundCompletionListener = new SoundCompletionListener(this);
        handler.sendMessage(handler.obtainMessage(1, soundCompletionListener));
    }
}
