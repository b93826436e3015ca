/*
 * An alert dialog that holds an OppoDateTimePicker and shows the chosen moment as text formatted
 * from the system date format plus weekday and 24-hour time. The constructor places the spinners
 * on the given date and time, seeds the tracked day-of-year, hour and minute from the picker, and
 * then registers itself as the picker's listener, so later spinner changes update those fields and
 * the text. OK passes the picker's start year together with the tracked values to the callback,
 * and Cancel calls onCancelAlarm. Both buttons skip the callback when it is null.
 */
package com.nearme.note.alarmwidget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nearme.note.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class OppoDateTimePickerDialog extends AlertDialog implements OppoDateTimePicker.OnDateTimeChangedListener {

    private final OppoDateTimePicker mOppoDateTimePicker;
    private final Calendar mDate;
    private final OnDateTimeSetListener mCallback;

    private SimpleDateFormat mDateFormat;
    private TextView mTextView;
    int mYear = 0;
    /**
     * The tracked values are in the picker's numbering: offset day-of-year and 24-hour hour.
     */
    int mDayOfYear = -1;
    int mHourofday = -1;
    int mMinute = -1;
    
    // saved state keys
    private static final String DATE = "date";
    private static final String HOUR = "hour";
    private static final String MINUTE = "minute";

    /**
     * The callback used to indicate the user is done filling in the time (they
     * clicked on the 'Set' button).
     */
    public interface OnDateTimeSetListener {

        /**
         * @param view The view associated with this listener.
         * @param year The first year of the picker's range.
         * @param dayOfYear The selected value of the date spinner.
         * @param hourOfDay The hour that was set.
         * @param minute The minute that was set.
         */
        void onDateTimeSet(OppoDateTimePicker view, int year, int dayOfYear, int hourOfDay, int minute);

        void onCancelAlarm();
    }

    public OppoDateTimePickerDialog(Context context, OnDateTimeSetListener callBack, int year, int month,
        int date, int hourOfDay, int minute) {
        this(context, 0, callBack, year, month, date, hourOfDay, minute);
    }

    public OppoDateTimePickerDialog(Context context, int theme, OnDateTimeSetListener callBack, int year,
        int month, int date, int hourOfDay, int minute) {
        super(context, theme);
        mCallback = callBack;
        
        // date format from the system settings
        String dateFormat = android.provider.Settings.System.getString(getContext()
            .getContentResolver(), android.provider.Settings.System.DATE_FORMAT);
        if (dateFormat != null) {
            // Dashes in the system format become slashes; when the setting is unset the fallback
            // pattern is used.
            dateFormat = dateFormat.replace('-', '/');
        } else {
            dateFormat = "yyyy/MM/dd";
        }
        // Weekday and 24-hour time are always appended, whatever the system format.
        dateFormat += " EEE HH:mm";
        mDateFormat = new SimpleDateFormat(dateFormat);
        setTitle(R.string.oppo_datetime_picker_title);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getText(android.R.string.ok),
            new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    if (mCallback != null) {
                        // The year is the start of the picker's range, not the year of the chosen
                        // day; a day-of-year past that year's length lies in the following year.
                        mCallback.onDateTimeSet(mOppoDateTimePicker, mOppoDateTimePicker.getMinYear(),
                            mDayOfYear, mHourofday, mMinute);
                    }
                }
            });

        setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(android.R.string.cancel), new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (mCallback != null) {
                    mCallback.onCancelAlarm();
                }

            }
        });

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.oppo_datetime_picker_dialog, null);
        setView(view);
        mOppoDateTimePicker = (OppoDateTimePicker) view.findViewById(R.id.datetimepicker);
        mTextView = (TextView) view.findViewById(R.id.datetime_text);
        // initialize state
        mDate = Calendar.getInstance();
        // The month is zero-based as Calendar requires, and seconds are zeroed.
        mDate.set(year, month, date, hourOfDay, minute, 0);
        mOppoDateTimePicker.setSpinnersForSpecialTime(mDate);
        // Seeds the tracked values so OK without any change reports the initial selection, clamped
        // by the picker.
        mDayOfYear = mOppoDateTimePicker.getCurrentDayofYear();
        mHourofday = mOppoDateTimePicker.getCurrentHour();
        mMinute = mOppoDateTimePicker.getCurrentMinute();
        // Registered only after the initial setup, so the picker changes above went to its no-op
        // listener.
        mOppoDateTimePicker.setOnDateTimeChangedListener(this);
        mTextView.setText(mDateFormat.format(mDate.getTime()));
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // The keys are read back by onRestoreInstanceState below.
        state.putInt(HOUR, mOppoDateTimePicker.getCurrentHour());
        state.putInt(MINUTE, mOppoDateTimePicker.getCurrentMinute());
        state.putInt(DATE, mOppoDateTimePicker.getCurrentDayofYear());

        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restored in the same order the picker itself uses: date, then hour, then minute.
        mOppoDateTimePicker.setCurrentDayofYear(savedInstanceState.getInt(DATE));
        mOppoDateTimePicker.setCurrentHour(savedInstanceState.getInt(HOUR));
        mOppoDateTimePicker.setCurrentMinute(savedInstanceState.getInt(MINUTE));
    }

    public void onDateTimeChanged(OppoDateTimePicker view, int date, int hourOfDay, int minute) {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int tempYear = c.get(Calendar.YEAR);
        mDayOfYear = date;
        mHourofday = hourOfDay;
        mMinute = minute;
        Calendar mTempDate = Calendar.getInstance();
        // Starting from epoch zero clears seconds and milliseconds before the fields are set.
        mTempDate.setTimeInMillis(0);
        mTempDate.set(Calendar.YEAR, tempYear);
        // A lenient Calendar rolls a day-of-year past the year's length into the next year; for
        // example day 370 in 2023 becomes 5 January 2024.
        mTempDate.set(Calendar.DAY_OF_YEAR, date);
        mTempDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
        mTempDate.set(Calendar.MINUTE, minute);
        String strDate = mDateFormat.format(mTempDate.getTime());
        mTextView.setText(strDate);
    }
}
