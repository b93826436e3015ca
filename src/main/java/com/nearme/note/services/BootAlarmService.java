/*
 * Re-registers stored note reminders with AlarmManager. On start, a new thread reads every stored
 * alarm entity. It schedules a wake-up broadcast to AlarmReceiver for each time still in the
 * future and deletes the stored alarm for each time that has passed. Then it posts a message that
 * stops the service one second later, and the handler also kills the process if MyApplication
 * counts no live activities.
 */
package com.nearme.note.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.nearme.note.data.AlarmEntity;
import com.nearme.note.db.DBUtil;
import com.nearme.note.receiver.AlarmReceiver;
import com.nearme.note.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;

public class BootAlarmService extends Service {
    private Calendar mCalendar;
    /**
     * Message code handled by mHandler; STOP_SELF_DELAY is the 1000 ms wait before the stop runs.
     */
    public static final byte MSG_STOP_SELF = 0;
    public static final int STOP_SELF_DELAY = 1 * 1000;
    
    /**
     * Built while the service is constructed, so its messages run on that thread's looper even
     * though setAlarmTime posts from a worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_STOP_SELF:
                    BootAlarmService.this.stopSelf();
                    // after stop self, if there is no alive activity, stop the process
                    if (MyApplication.mNumOfActivity==0) { 
                    android.os.Process.killProcess(android.os.Process.myPid());
                    }
                    break;

                default:
                    break;
            }
        }

    };
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The database query and the scheduling run on a new thread rather than on the thread
            // that calls onStartCommand.
            new Thread(new Runnable() {
                
                @Override
                public void run() {
                    setAlarmTime(getApplicationContext());
                }
            }).start();

        }
        return START_NOT_STICKY;
    }
    
    private void setAlarmTime(Context context) {
        mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        ArrayList<AlarmEntity> entityList = DBUtil.queryAllAlarmNoteGuid(context);

        // When the query returns null, no stop message is posted.
        if (entityList != null) {
            for (int i = 0; i < entityList.size(); i++) {
                long time = entityList.get(i).getTime();
                // An exception for one entry is printed and the loop goes on to the next.
                try {
                    // Each entry is compared with the clock at the moment it is checked. A time
                    // equal to now counts as past, so its stored alarm is deleted instead of
                    // scheduled.
                    if (time > System.currentTimeMillis()) {
                        Intent intent = new Intent(context, AlarmReceiver.class);
                        intent.setAction("com.nearme.note.alarm");
                        intent.putExtra("time", time);
                        intent.putExtra("music", true);
                        intent.putExtra("guid", entityList.get(i).getGuid());
                        // Request code is the alarm time, as when the reminder was set, so each
                        // time keeps its own pending intent.
                        PendingIntent pi = PendingIntent.getBroadcast(context, (int) time, intent,
                                PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
                        // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm is
                        // delivered.
                        am.set(AlarmManager.RTC_WAKEUP, time, pi);
                    } else {
                        DBUtil.delAlarmTime(context, entityList.get(i).getGuid());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            
            mHandler.sendEmptyMessageDelayed(MSG_STOP_SELF,STOP_SELF_DELAY);
        }
    }

}
