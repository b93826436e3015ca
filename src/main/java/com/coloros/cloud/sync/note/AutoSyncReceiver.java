/*
 * Keeps a chain of one-shot alarms that start note recovery about once a day. Boot schedules the
 * first alarm; each alarm broadcast schedules the next one and then starts SyncNoteServive with a
 * restore request, so the chain runs while the auto-sync setting stays on. The alarm time is a
 * pseudo-random moment within the calendar day that contains now plus 24 hours.
 */
package com.coloros.cloud.sync.note;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.nearme.note.view.Setting;

import java.util.Calendar;
import java.util.Random;

/**
 * Broadcast Receiver when boot complete
 * <p>
 * Execute daily auto data recover.
 *
 */
public class AutoSyncReceiver extends BroadcastReceiver {
    private static final String ACTION_ALARM_AUTO_RECOVERY = "action.alarm.note.auto.recovery";
    private static final boolean TOAST_DEBUG_ENABLED = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            setNextRecoveryTime(context);
        } else if (ACTION_ALARM_AUTO_RECOVERY.equals(action)) {
            // Rescheduling comes before starting recovery, so the next alarm is already set if
            // starting the service fails.
            setNextRecoveryTime(context);
            doAutoRecovery(context);
        }
    }

    private void setNextRecoveryTime(Context context) {
        // Nothing is scheduled when the auto-sync setting is off.
        if (Setting.getAutoSyncValue(context)) {
            AlarmManager amManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(ACTION_ALARM_AUTO_RECOVERY);
            // Manifest receivers get no implicit broadcasts, so the alarm names this receiver.
            intent.setClass(context, AutoSyncReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The cancel together with FLAG_CANCEL_CURRENT keeps at most one pending alarm for
            // this intent, since request code 0 and the same intent are reused each time.
            amManager.cancel(pendingIntent);

            long currentTime = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
            currentTime = adjustTimeMillis(currentTime);
            amManager.set(AlarmManager.RTC_WAKEUP, currentTime, pendingIntent);

            if (TOAST_DEBUG_ENABLED) {
                showNextRecoveryTime(context, currentTime);
            }
        }
    }

    /**
     * Adjust the mill-time to random time in the 24 hours
     *
     * @param millisTime mill-time
     * @return Adjusted millisecond
     */
    public static long adjustTimeMillis(long millisTime) {
        // Example: for an input of 10:00 on day D+1, the calendar moves to 00:00:00 of D+1 and an
        // offset from 0 to 86,399,999 ms is added, so the result can land anywhere on D+1,
        // including before the input time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millisTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long startOfDay = calendar.getTimeInMillis();

        // Seeding with the input makes the offset repeatable: the same millisTime gives the same
        // result.
        Random random = new Random(millisTime);
        int randomTime = random.nextInt(Long.valueOf(DateUtils.DAY_IN_MILLIS).intValue());
        millisTime = startOfDay + randomTime;
        return millisTime;
    }

    /**
     * For debug
     *
     * @param currentTime mill-time
     */
    private void showNextRecoveryTime(Context context, long currentTime) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currentTime);
        StringBuilder msg = new StringBuilder("Next Recovery Time:\n");
        msg.append(c.get(Calendar.YEAR)).append("-").append(1 + c.get(Calendar.MONTH)).append("-")
                .append(c.get(Calendar.DAY_OF_MONTH)).append(" ")
                .append(c.get(Calendar.HOUR_OF_DAY)).append(":")
                .append(c.get(Calendar.MINUTE)).append(":")
                .append(c.get(Calendar.SECOND)).append(".")
                .append(c.get(Calendar.MILLISECOND));
        Toast.makeText(context, msg.toString(), Toast.LENGTH_LONG).show();
    }

    private void doAutoRecovery(Context context) {
        // Runs recovery in SyncNoteServive with the restore sync type and the same request source
        // value that AutoSyncNoteService puts in its bundle.
        Intent intent = new Intent(context, SyncNoteServive.class);
        intent.setAction("action_sync_note");
        intent.putExtra("sync_type", 1);// 0：同步；1：恢复
        intent.putExtra("Source", 65536); // 备份恢复消息源
        context.startService(intent);
    }

}
