/*
 * Handles two broadcasts by starting a service for each: boot completion starts BootAlarmService,
 * and the note alarm action starts AlarmService with the alarm time copied over. Other actions are
 * ignored.
 */
package com.nearme.note.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nearme.note.services.AlarmService;
import com.nearme.note.services.BootAlarmService;

/**
 * A note alarm ("com.nearme.note.alarm", extra "time") starts AlarmService for that time; after a
 * boot, BootAlarmService schedules the stored alarms again.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            context.startService(new Intent(context, BootAlarmService.class));
        } else if ("com.nearme.note.alarm".equals(action)) {
            Intent service = new Intent(context, AlarmService.class);
            // A missing time extra becomes 0 and is passed on as it is.
            service.putExtra("time", intent.getLongExtra("time", 0));
            context.startService(service);
        }
    }
}
