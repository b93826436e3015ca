/*
 * Fires a note reminder when started with an intent whose "time" extra holds an alarm time in
 * milliseconds. onStartCommand looks up every note guid stored for that time, and cancelAlarm
 * clears each one's stored alarm and pending broadcast. It then opens a reminder activity for the
 * first guid and calls playMusic, which plays the notification sound, vibrates, wakes the screen
 * and requests audio focus. Five seconds later a handler message calls stopMusic, which releases
 * the player, vibrator, wake lock and focus; onDestroy calls it too. stopMusic and
 * requestAudioFocus rely on mAudioManager, which onStartCommand sets before anything else.
 */
package com.nearme.note.services;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.nearme.note.db.DBUtil;
import com.nearme.note.receiver.AlarmReceiver;
import com.nearme.note.util.Log;
import com.nearme.note.view.commom.TimerDialogActivity;
import com.nearme.note.view.commom.TimerDialogActivityFullScreen;

import java.io.IOException;
import java.util.ArrayList;

public class AlarmService extends Service {
    /**
     * Slot indexes that isTelCalling passes to SubscriptionManager.getSubscriptionId so it can
     * read the call state of each SIM slot.
     */
    private static final int GIMINI_SIM_1 = 0;
    private static final int GIMINI_SIM_2 = 1;
    /**
     * Held from playMusic until stopMusic; playMusic releases any earlier lock before making a new
     * one, so at most one is held.
     */
    private PowerManager.WakeLock mWakelock;

    private static final float MAX_VOLUME = 1.0f;
    /**
     * Set on both channels when audio focus is lost, which mutes the player without stopping it.
     */
    private static final float LOW_VOLUME = 0.0f;

    private MediaPlayer mMediaPlayer;
    private Vibrator vibrator;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service. Any
     * message it gets ends the alert; playMusic posts what=0 with a 5000 ms delay.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopMusic();
        }

    };

    private AudioManager mAudioManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one with no extras, does nothing and leaves the service running.
        if (intent != null) {
            mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing extra gives 0. The time is turned into a decimal string for the
                // lookup, so 90000 becomes "90000".
                long timer = intent.getLongExtra("time", 0);
                ArrayList<String> guids = DBUtil.queryAlarmNoteGuid(AlarmService.this, timer + "");
                // Every note that shares this time has its alarm cleared, but the dialog gets only
                // the first guid.
                if (guids != null && guids.size() > 0) {
                    for (int i = 0; i < guids.size(); i++) {
                        cancelAlarm(guids.get(i), timer);
                    }
                    KeyguardManager km = (KeyguardManager) getApplicationContext().getSystemService(KEYGUARD_SERVICE);
                    Intent it = null;
                    // While the keyguard restricts input, the full-screen variant of the dialog is
                    // chosen so it can show over the lock screen.
                    if (km.inKeyguardRestrictedInputMode()) {
                        it = new Intent(this, TimerDialogActivityFullScreen.class);
                    } else {
                        it = new Intent(this, TimerDialogActivity.class);
                    }
                    it.putExtra("guid", guids.get(0));
                    // Needed because the activity is started from a Service context rather than
                    // from an activity.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                    playMusic();
                } else {
                    // No note matches this time, so any current alert is silenced and the service
                    // stops.
                    stopMusic();
                    stopSelf();
                }
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Deletes the stored alarm time, then rebuilds the broadcast PendingIntent using the request
     * code (int) timer and cancels it in AlarmManager. The cast keeps only the low 32 bits of the
     * time. FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take the new extras
     * rather than creating another.
     */
    public void cancelAlarm(String guid, long timer) {
        DBUtil.delAlarmTime(this, guid);
        Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
        intent.putExtra("time", timer);
        intent.putExtra("guid", guid);
        final PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), (int) timer, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        am.cancel(pi);
    }

    /**
     * On devices that report either dual-SIM feature, it reads the call state of both slots and
     * returns true if either one is not idle. Otherwise it reads the default line only.
     */
    public static boolean isTelCalling(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
        if (context.getPackageManager().hasSystemFeature("mtk.gemini.support")
                || context.getPackageManager().hasSystemFeature("oppo.qualcomm.gemini.support")) {
            int sim1Status = telManager.createForSubscriptionId(SubscriptionManager.getSubscriptionId(GIMINI_SIM_1)).getCallState();
            int sim2Status = telManager.createForSubscriptionId(SubscriptionManager.getSubscriptionId(GIMINI_SIM_2)).getCallState();
            return sim1Status != TelephonyManager.CALL_STATE_IDLE
                || sim2Status != TelephonyManager.CALL_STATE_IDLE;
        } else {
            return telManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;

        }
    }

    /**
     * Sound plays only when no player exists and no call is active, so during a call the alert is
     * vibration only. All failures while setting up the player are printed. The vibration, wake
     * lock and timed stop steps still run either way.
     */
    public void playMusic() {
        boolean callingState = isTelCalling(AlarmService.this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (mMediaPlayer == null && !callingState) {
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(AlarmService.this, RingtoneManager.TYPE_NOTIFICATION);
            // The URI is null when no default notification sound is set; then nothing plays.
            if (null != uri) {
                try {
                    mMediaPlayer = new MediaPlayer();
                    mMediaPlayer.setDataSource(AlarmService.this, uri);
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                    mMediaPlayer.setLooping(false);
                    // prepare() is synchronous, so start() can follow right away.
                    mMediaPlayer.prepare();
                    if (!mMediaPlayer.isPlaying()) {
                        mMediaPlayer.start();
                    }
                    requestAudioFocus();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // A missing setting reads as 0, which means no vibration unless a call is active.
        int curValue = Settings.System.getInt(getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0);

        if (curValue != 0 || callingState) {
            // Waits 500 ms, vibrates 500 ms, waits 500 ms, then vibrates 500 ms, about 2 s in
            // total. A repeat index of -1 plays it once.
            long[] pattern = {500, 500, 500, 500}; // stop // start // stop // start..
            vibrator.vibrate(pattern, -1);

        }

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (mWakelock != null) {
            mWakelock.release();
        }
        // ACQUIRE_CAUSES_WAKEUP turns the screen on as soon as the lock is acquired, rather than
        // only keeping it on.
        mWakelock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                PowerManager.FULL_WAKE_LOCK, "WakeLock");
        mWakelock.acquire();

        myHandler.sendEmptyMessageDelayed(0, 5000);

    }

    private void requestAudioFocus() {
        // stream type 7 is the system-enforced stream
        mAudioManager.requestAudioFocus(mAudioFocusListener,
                7,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public void abandonAudioFocus() {
        mAudioManager.abandonAudioFocus(mAudioFocusListener);
    }

    /**
     * On any kind of focus loss the player is muted rather than stopped. A later gain only logs
     * and leaves the volume as it is.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.v("AudioFocus: received AUDIOFOCUS_GAIN ");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Log.v("AudioFocus: received AUDIOFOCUS_LOSS ");
                    try {
                        if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
                            mMediaPlayer.setVolume(LOW_VOLUME, LOW_VOLUME);
                        }
                    } catch (Exception e) {
                        Log.v("MediaPlayer is null ");
                    }
                    break;
                default:
                    Log.w("Unknown audio focus change code");
                    break;
            }
        }
    };

    /**
     * Each resource is checked for null, and the player and wake lock are set to null after
     * release. A second call therefore touches only the vibrator and audio focus again.
     */
    public void stopMusic() {
        if (vibrator != null) {
            vibrator.cancel();
        }

        if (mMediaPlayer != null) {
            try {
                // stop() throws IllegalStateException if the player never reached a started or
                // prepared state. The exception is caught so release() still runs.
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if (mWakelock != null) {
            mWakelock.release();
            mWakelock = null;
        }
        abandonAudioFocus();
    }

    @Override
    public void onDestroy() {
        stopMusic();
        super.onDestroy();
    }
}
