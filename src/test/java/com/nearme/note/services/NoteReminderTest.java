/*
 * Follows a note reminder from picking a time through firing to rescheduling after boot, and also
 * checks the date-time picker widget and dialog. saveNote inserts a plain text note and returns
 * its guid. pickTomorrow opens DatePickerActivity for that guid, turns its static day, hours and
 * mins wheels and presses OK, which stores an alarm row and schedules an alarm. Tests compare the
 * row from DBUtil.queryAlarmByGuid with the alarms recorded by ShadowAlarmManager. They fire the
 * alarm's PendingIntent and start the services it requests by hand, since Robolectric only records
 * started services.
 */
package com.nearme.note.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.nearme.note.R;
import com.nearme.note.alarmwidget.OppoDateTimePicker;
import com.nearme.note.alarmwidget.OppoDateTimePickerDialog;
import com.nearme.note.data.AlarmEntity;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.DBUtil;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.receiver.AlarmReceiver;
import com.nearme.note.util.RandomGUID;
import com.nearme.note.view.commom.DatePickerActivity;
import com.nearme.note.view.commom.TimerDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// The app's start adds the welcome notes on a thread of its own: these tests start from an empty
// database.
@Config(application = android.app.Application.class)
public class NoteReminderTest {
    private Application app;
    /**
     * Shadow of the system AlarmManager; it records alarms as they are set and removes cancelled
     * ones.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private String saveNote(String text) {
        NoteInfo note = new NoteInfo();
        note.setGuid(RandomGUID.createGuid());
        note.setUpdated(System.currentTimeMillis());
        note.setCreated(System.currentTimeMillis());
        NoteAttribute.TextAttribute whole = NoteAttribute.newTextAttribute();
        whole.setText(text);
        note.setWholeContentAttribute(whole);
        note.setThumbInfoForAllNoteList();
        NoteInfoDBUtil.insertNote(app, note);
        return note.getGuid();
    }

    /** Opens the picker for the note, moves to tomorrow 08:30 and presses OK; returns that time. */
    private long pickTomorrow(String guid) {
        // The "guid" extra ties the reminder to the note.
        DatePickerActivity picker = Robolectric.buildActivity(DatePickerActivity.class,
                new Intent(app, DatePickerActivity.class).putExtra("guid", guid)).setup().get();
        // day, hours and mins are static fields of DatePickerActivity, here pointing at the picker
        // just built; moving day one item on selects the next day.
        DatePickerActivity.day.setCurrentItem(DatePickerActivity.day.getCurrentItem() + 1);
        // Hours item 8 and minutes item 30 give 08:30, the time the expected calendar below is
        // built with.
        DatePickerActivity.hours.setCurrentItem(8);
        DatePickerActivity.mins.setCurrentItem(30);
        picker.findViewById(R.id.ok).performClick();
        // Pressing OK finishes the picker.
        assertTrue(picker.isFinishing());
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_YEAR, 1);
        expected.set(Calendar.HOUR_OF_DAY, 8);
        expected.set(Calendar.MINUTE, 30);
        expected.set(Calendar.SECOND, 0);
        // Seconds are zeroed, but the current millis remain, so dividing by 1000 drops them; the
        // caller likewise divides the stored millis by 1000 before comparing.
        return expected.getTimeInMillis() / 1000;
    }

    @Test
    public void pickedTimeStoresAlarmRowAndSchedulesIt() {
        String guid = saveNote("Buy milk");
        long seconds = pickTomorrow(guid);

        // The alarm row holds the trigger time in millis as text.
        long stored = Long.parseLong(DBUtil.queryAlarmByGuid(app, guid));
        assertEquals(seconds, stored / 1000);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The scheduled alarm fires exactly at the stored time.
        assertEquals(stored, alarm.getTriggerAtMs());
        // The PendingIntent's saved intent carries the alarm action and the note's guid.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.nearme.note.alarm", fired.getAction());
        assertEquals(guid, fired.getStringExtra("guid"));
    }

    @Test
    public void cancellingReminderRemovesRowAndAlarm() {
        String guid = saveNote("Call back");
        pickTomorrow(guid);

        // Reopening the picker for the same note and pressing cancel must remove both the row and
        // the scheduled alarm.
        Robolectric.buildActivity(DatePickerActivity.class,
                new Intent(app, DatePickerActivity.class).putExtra("guid", guid)).setup().get()
                .findViewById(R.id.cancel).performClick();

        assertNull(DBUtil.queryAlarmByGuid(app, guid));
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void pickingAgainReplacesTheOldAlarm() {
        String guid = saveNote("Water the plants");
        pickTomorrow(guid);
        // The picker opens on tomorrow now, so this second pick lands a day later.
        pickTomorrow(guid);

        // The second pick replaces the first: one alarm remains, set to the newly stored time.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(Long.parseLong(DBUtil.queryAlarmByGuid(app, guid)),
                alarms.getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void firedAlarmShowsTheNoteAndViewOpensIt() throws Exception {
        String guid = saveNote("Dentist at nine");
        pickTomorrow(guid);

        // Sends the PendingIntent as the alarm would; idling delivers the broadcast, which asks to
        // start AlarmService.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
        // Runs the service by hand, with flags 0 and startId 1.
        Robolectric.buildService(AlarmService.class, service).create().startCommand(0, 1);

        assertNull("the fired alarm is cleared", DBUtil.queryAlarmByGuid(app, guid));
        Intent dialogIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(TimerDialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
        assertEquals(guid, dialogIntent.getStringExtra("guid"));

        TimerDialogActivity activity = Robolectric.buildActivity(TimerDialogActivity.class, dialogIntent)
                .setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The alarm dialog shows the note's text.
        assertEquals("Dentist at nine",
                ((TextView) dialog.findViewById(R.id.text_timer_dialog)).getText().toString());
        // The positive button opens the note: the next started activity carries ACTION_TEXTNOTE
        // and the guid, and the dialog activity finishes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(TimerDialogActivity.ACTION_TEXTNOTE, open.getAction());
        assertEquals(guid, open.getStringExtra("guid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bootSchedulesEveryFutureAlarmAgain() throws Exception {
        long now = System.currentTimeMillis();
        // Two alarms an hour and two hours ahead, and one a minute in the past.
        long[] times = {now + 3600000L, now + 7200000L, now - 60000L};
        String[] guids = {saveNote("one"), saveNote("two"), saveNote("past")};
        for (int i = 0; i < times.length; i++) {
            AlarmEntity entity = new AlarmEntity();
            entity.setGuid(guids[i]);
            entity.setTime(times[i]);
            DBUtil.insertAlarmTime(app, entity);
        }

        // The boot broadcast goes straight to the receiver, which asks to start BootAlarmService.
        new AlarmReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BootAlarmService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(BootAlarmService.class, service).create().startCommand(0, 1);

        // The service works off the main thread, so this waits up to 100 × 50 ms = 5 s of real
        // time for the past alarm's row to disappear.
        for (int i = 0; i < 100 && DBUtil.queryAlarmByGuid(app, guids[2]) != null; i++) {
            Thread.sleep(50);
        }
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Only the two future alarms are scheduled, in the order their rows were saved, which is
        // also their trigger order.
        assertEquals(2, scheduled.size());
        assertEquals(times[0], scheduled.get(0).getTriggerAtMs());
        assertEquals(times[1], scheduled.get(1).getTriggerAtMs());
        assertNull("a past alarm is dropped", DBUtil.queryAlarmByGuid(app, guids[2]));
    }

    @Test
    public void dayOfYearFromSpinnerIsThisYearsDay() {
        Calendar expected = Calendar.getInstance();
        // Two days ahead may fall in the next year.
        expected.add(Calendar.DAY_OF_YEAR, 2);
        OppoDateTimePicker picker = new OppoDateTimePicker(app);
        // Setting the day two past the current one must also roll the year: on 31 December of a
        // 365-day year, day 367 must read as 2 January of the next year.
        picker.setCurrentDayofYear(picker.getCurrentDayofYear() + 2);

        assertEquals(expected.get(Calendar.YEAR), (int) picker.getCurrentYear());
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), picker.getCurrentDate().get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void dateTimeDialogHandsPickedTimeToListener() {
        // Holds the year, day of year, hour and minute passed to the listener.
        final int[] got = new int[4];
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, 2);
        OppoDateTimePickerDialog dialog = new OppoDateTimePickerDialog(app, new OppoDateTimePickerDialog.OnDateTimeSetListener() {
            public void onDateTimeSet(OppoDateTimePicker view, int year, int dayOfYear, int hourOfDay, int minute) {
                got[0] = year;
                got[1] = dayOfYear;
                got[2] = hourOfDay;
                got[3] = minute;
            }

            public void onCancelAlarm() {
            }
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), 9, 15);
        dialog.show();
        OppoDateTimePicker picker = (OppoDateTimePicker) dialog.findViewById(R.id.datetimepicker);
        // Changed to 17:45 before OK, so the listener must report the changed time.
        picker.setCurrentHour(17);
        picker.setCurrentMinute(45);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The year reported is always the current one; a start in the next year is counted past
        // this year's end, so 2 January next year after a 365-day year gives day 367.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), got[0]);
        int expectedDay = start.get(Calendar.DAY_OF_YEAR);
        if (start.get(Calendar.YEAR) > got[0]) {
            expectedDay += new java.util.GregorianCalendar().isLeapYear(got[0]) ? 366 : 365;
        }
        assertEquals(expectedDay, got[1]);
        assertEquals(17, got[2]);
        assertEquals(45, got[3]);
    }
}
