/*
 * A date-and-time picker that lets the user choose a day from today through one year ahead, plus
 * an hour and a minute, using four number spinners inflated from a layout. The date spinner's
 * values are day-of-year numbers starting at today's day-of-year, and days in the following year
 * continue past the end of the current year instead of restarting at 1. mCurrentDate holds the
 * chosen date, clamped to the range held by sMinDate and sMaxDate. In 12-hour mode the hour
 * spinner shows 1 to 12 and mIsAm keeps the half of the day, and the getters convert back to 0 to
 * 23. Each spinner change and each setter that changes a value goes through onTimeChanged, which
 * sends an accessibility event and reports day-of-year, 24-hour hour and minute to the listener.
 */
package com.nearme.note.alarmwidget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;

import com.nearme.note.R;
import com.nearme.note.util.Log;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class OppoDateTimePicker extends FrameLayout {

    private static final boolean DEFAULT_ENABLED_STATE = true;

    private static final int HOURS_IN_HALF_DAY = 12;

    /**
     * A no-op callback used in the constructor to avoid null checks later in
     * the code.
     */
    private static final OnDateTimeChangedListener NO_OP_CHANGE_LISTENER = new OnDateTimeChangedListener() {
        @Override
        public void onDateTimeChanged(OppoDateTimePicker view, int date, int hourOfDay, int minute) {
        }
    };

    Context mContext;
    /**
     * Lower end of the selectable range, set to the moment of construction; its day-of-year is the
     * date spinner's minimum value.
     */
    private Calendar sMinDate = Calendar.getInstance();
    /**
     * Upper end of the range, exactly one calendar year after sMinDate.
     */
    private Calendar sMaxDate = Calendar.getInstance();
    /**
     * Whole days between sMinDate and sMaxDate, so the date spinner holds mDays + 1 entries.
     */
    private int mDays;
    private int curYear;

    private String[] DAY_OF_WEEK;
    private String[] MONTHS;

    private String mStrToday;
    private String mStrDay;

    private final OppoNumberPicker mOppoDateSpinner;
    private final OppoNumberPicker mOppoHourSpinner;
    private final OppoNumberPicker mOppoMinuteSpinner;
    private final OppoNumberPicker mOppoAPMSpinner;
    private final String[] mAmPmStrings;

    private Calendar mTempCalendar;
    private Locale mCurrentLocale;

    private OnDateTimeChangedListener mOnTimeChangedListener;

    private boolean mIsEnabled = DEFAULT_ENABLED_STATE;

    /**
     * True for the AM half of the day; only read when the device uses 12-hour time.
     */
    private boolean mIsAm;

    /**
     * Created by setCurrentLocale, so it must not be used before that call in the constructor.
     */
    private Calendar mCurrentDate;

    /**
     * The callback used to indicate the user changed the date or time.
     */
    public interface OnDateTimeChangedListener {

        /**
         * Called upon a date or time change.
         *
         * @param view The view associated with this listener.
         * @param date The selected value of the date spinner.
         * @param hourOfDay The hour that was set.
         * @param minute The minute that was set.
         */
        void onDateTimeChanged(OppoDateTimePicker view, int date, int hourOfDay, int minute);
    }

    public OppoDateTimePicker(Context context) {
        this(context, null);
    }

    public OppoDateTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OppoDateTimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        // initialization based on locale
        setCurrentLocale(Locale.getDefault());

        Calendar minCalendar = Calendar.getInstance();
        minCalendar.setTimeInMillis(System.currentTimeMillis());
        curYear = minCalendar.get(Calendar.YEAR);
        sMinDate.setTimeInMillis(System.currentTimeMillis());
        sMaxDate.setTimeInMillis(sMinDate.getTimeInMillis());
        sMaxDate.add(Calendar.YEAR, 1);

        // Milliseconds divided down to whole days and truncated; for example a range that crosses
        // a 29 February gives 366, otherwise 365.
        mDays = (int)((sMaxDate.getTimeInMillis() - sMinDate.getTimeInMillis()) / 24 / 60 / 60 / 1000);
        DAY_OF_WEEK = getResources().getStringArray(R.array.oppo_day_of_week);
        MONTHS = getResources().getStringArray(R.array.oppo_month_names);

        mStrToday = getResources().getString(R.string.oppo_today);
        mStrDay = getResources().getString(R.string.oppo_day);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutResourceId;
        layoutResourceId = R.layout.oppo_datetime_picker;
        inflater.inflate(layoutResourceId, this, true);

        mOppoDateSpinner = (OppoNumberPicker) findViewById(R.id.date);
        mOppoDateSpinner.setOnValueChangedListener(new OppoNumberPicker.OnValueChangeListener() {
            public void onValueChange(OppoNumberPicker spinner, int oldVal, int newVal) {
                onTimeChanged();
            }
        });

        /* Get the strings to display for the Amp/Pm Spinner */
        mAmPmStrings = new DateFormatSymbols().getAmPmStrings();
        mOppoAPMSpinner = (OppoNumberPicker) findViewById(R.id.apm);
        mOppoAPMSpinner.setMinValue(0);
        mOppoAPMSpinner.setMaxValue(1);
        // Value 0 shows the AM string and 1 the PM string, matching the index that setCurrentHour
        // writes.
        mOppoAPMSpinner.setDisplayedValues(mAmPmStrings);

        mOppoAPMSpinner.setOnValueChangedListener(new OppoNumberPicker.OnValueChangeListener() {
            public void onValueChange(OppoNumberPicker spinner, int oldVal, int newVal) {
                // Reverse if hour is 0-11 & 12-23
                mIsAm = !mIsAm;
                onTimeChanged();
            }
        });

        // The AM/PM spinner is only made visible in 12-hour mode; updateHourControl chooses the
        // matching hour range below.
        if (!DateFormat.is24HourFormat(context)) {
            mOppoAPMSpinner.setVisibility(View.VISIBLE);
        }

        // hour
        mOppoHourSpinner = (OppoNumberPicker) findViewById(R.id.hour);
        mOppoHourSpinner.setOnValueChangedListener(new OppoNumberPicker.OnValueChangeListener() {
            public void onValueChange(OppoNumberPicker spinner, int oldVal, int newVal) {
                onTimeChanged();
            }
        });

        mOppoHourSpinner.setFormatter(OppoNumberPicker.TWO_DIGIT_FORMATTER);
        // Must run before the first setCurrentHour so the spinner accepts 1 to 12 or 0 to 23.
        updateHourControl();

        // minute
        mOppoMinuteSpinner = (OppoNumberPicker) findViewById(R.id.minute);
        mOppoMinuteSpinner.setMinValue(0);
        mOppoMinuteSpinner.setMaxValue(59);
        // minute add longpress event
        mOppoMinuteSpinner.setOnLongPressUpdateInterval(100);
        mOppoMinuteSpinner.setFormatter(OppoNumberPicker.TWO_DIGIT_FORMATTER);
        mOppoMinuteSpinner.setOnValueChangedListener(new OppoNumberPicker.OnValueChangeListener() {
            public void onValueChange(OppoNumberPicker spinner, int oldVal, int newVal) {
                onTimeChanged();
            }
        });

        // set to current time
        setOnDateTimeChangedListener(NO_OP_CHANGE_LISTENER);

        mOppoAPMSpinner.setValue(mIsAm ? 0 : 1);
        // Starts from the current time of mTempCalendar; setCurrentHour also sets mIsAm and the
        // AM/PM spinner in 12-hour mode.
        setCurrentHour(mTempCalendar.get(Calendar.HOUR_OF_DAY));
        setCurrentMinute(mTempCalendar.get(Calendar.MINUTE));

        mCurrentDate.setTimeInMillis(System.currentTimeMillis());
        // Moves mCurrentDate to now, clamped into the range, before updateDateSpinners reads it.
        init(mCurrentDate);

        // fill the date spinner
        updateDateSpinners();

        if (!isEnabled()) {
            // If this view gets disabled before layout we must pass that state
            // to
            // the child views - since the disabled child views are cloned this
            // needs to happen now
            setEnabled(false);
        }
    }

    /**
     * Copies the given time into mCurrentDate and clamps it into the range, for example a date
     * before sMinDate becomes sMinDate; the argument itself is not changed and no spinner is
     * updated.
     */
    public void init(Calendar date) {
        mCurrentDate.setTimeInMillis(date.getTimeInMillis());

        if (mCurrentDate.before(sMinDate)) {
            mCurrentDate.setTimeInMillis(sMinDate.getTimeInMillis());
        } else if (mCurrentDate.after(sMaxDate)) {
            mCurrentDate.setTimeInMillis(sMaxDate.getTimeInMillis());
        }
    }

    /**
     * Set the date and time shown by the spinners to the given value.
     *
     * @param c: the time value for the datepicker
     */
    public void setSpinnersForSpecialTime(Calendar c) {
        // Computed before init and taken from sMinDate, so it is the length of the year the range
        // starts in.
        int daysOfMinYear = getDaysOfMinYear();
        init(c);
        // Read from the argument, not the clamped mCurrentDate, so an out-of-range date still
        // yields its own day-of-year.
        int yearday = c.get(Calendar.DAY_OF_YEAR);
        // A date in the next year gets the min year's length added; for example with a 2023 start
        // (365 days) 5 January 2024 has day 5 and becomes 370, which lies above a start day such
        // as 100.
        if (c.get(Calendar.YEAR) == sMinDate.get(Calendar.YEAR) + 1) {

            // days of the following year continue after those of the min year
            if (yearday < daysOfMinYear) {
                yearday += daysOfMinYear;
            }
        }

        mOppoDateSpinner.setValue(yearday);
        // Hour and minute come from mCurrentDate, so they reflect the clamped time.
        setCurrentHour(mCurrentDate.get(Calendar.HOUR_OF_DAY));
        setCurrentMinute(mCurrentDate.get(Calendar.MINUTE));
    }

    /**
     * Builds one label per day from sMinDate's day-of-year through that value + mDays, and marks
     * the first day, today, with the "today" string.
     */
    private void updateDateSpinners() {
        // Labels are built by walking a calendar forward one day at a time from sMinDate, so month
        // and date roll over year ends naturally.
        long days = sMinDate.getTimeInMillis();
        int minDays = sMinDate.get(Calendar.DAY_OF_YEAR);
        int maxDays = minDays + mDays;
        int crruentDays = mCurrentDate.get(Calendar.DAY_OF_YEAR);
        // The same next-year offset as setSpinnersForSpecialTime, so the selected value matches
        // the spinner's numbering.
        if (mCurrentDate.get(Calendar.YEAR) == sMinDate.get(Calendar.YEAR) + 1) {
            crruentDays += getDaysOfMinYear();
        }

        // One label per spinner value from minDays to maxDays inclusive; for example minDays 100
        // and mDays 365 give 366 labels for values 100 to 465.
        String[] rangeDays = new String[maxDays - minDays + 1];

        Calendar mTempDay = Calendar.getInstance();
        mTempDay.setTimeInMillis(days);
        for (int i = minDays; i <= maxDays; i++) {
            // Each label is the month name from the resource array, the day of the month, then the
            // day suffix string.
            rangeDays[i - minDays] = MONTHS[mTempDay.get(Calendar.MONTH)]
                + String.valueOf(mTempDay.get(Calendar.DATE)) + mStrDay;
            mTempDay.add(Calendar.DAY_OF_MONTH, 1);
        }

        Log.i("date", "sMinDate " + sMinDate);
        Log.i("date", "mCurrentDate " + mCurrentDate.get(Calendar.DAY_OF_YEAR));
        Log.i("date", "sMaxDate " + sMaxDate.get(Calendar.DAY_OF_YEAR));
        Log.i("date", "sMinDate " + sMinDate.get(Calendar.YEAR) + "/"
            + sMinDate.get(Calendar.MONTH) + "/"
            + sMinDate.get(Calendar.DAY_OF_MONTH)
            + "/");
        Log.i("date", "sMaxDate " + sMaxDate.get(Calendar.YEAR) + "/"
            + sMaxDate.get(Calendar.MONTH) + "/"
            + sMaxDate.get(Calendar.DAY_OF_MONTH)
            + "/");
        Log.i("date", "mCurrentDate " + mCurrentDate.get(Calendar.YEAR) + "/"
            + mCurrentDate.get(Calendar.MONTH) + "/"
            + mCurrentDate.get(Calendar.DAY_OF_MONTH)
            + "/");

        // Clamped so the spinner value always stays inside the array.
        if (crruentDays < minDays) {
            crruentDays = minDays;
        }
        if (crruentDays > maxDays) {
            crruentDays = maxDays;
        }
        // The first entry always stands for sMinDate, the day the picker was built, so it is
        // replaced with the "today" label.
        rangeDays[0] = mStrToday;
        mOppoDateSpinner.setMinValue(minDays);
        mOppoDateSpinner.setMaxValue(maxDays);
        // Wrapping is turned off so scrolling past the last day does not jump back to today.
        mOppoDateSpinner.setWrapSelectorWheel(false);
        mOppoDateSpinner.setDisplayedValues(rangeDays);

        mOppoDateSpinner.setValue(crruentDays);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Skips repeated calls; only the hour and minute spinners follow the enabled state.
        if (mIsEnabled == enabled) {
            return;
        }
        super.setEnabled(enabled);
        mOppoMinuteSpinner.setEnabled(enabled);
        mOppoHourSpinner.setEnabled(enabled);
        mIsEnabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return mIsEnabled;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // If locale changed, update, else do nothing
        setCurrentLocale(newConfig.locale);
    }

    /**
     * Sets the current locale.
     *
     * @param locale The current locale.
     */
    private void setCurrentLocale(Locale locale) {
        // When the locale changes, both calendars are replaced with new instances for that locale,
        // so any date held in mCurrentDate is not carried over.
        if (locale.equals(mCurrentLocale)) {
            return;
        }
        mCurrentLocale = locale;
        mCurrentDate = Calendar.getInstance(locale);
        mTempCalendar = Calendar.getInstance(locale);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Saves the date spinner value (offset day-of-year), the 24-hour hour and the minute, in
        // the order SavedState writes them.
        return new SavedState(superState,
            getCurrentDayofYear(),
            getCurrentHour(), getCurrentMinute()
        );

    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // The date is restored first, then hour and minute, each through its setter, so each
        // change that is applied notifies the listener.
        setCurrentDayofYear(ss.getDate());
        setCurrentHour(ss.getHour());
        setCurrentMinute(ss.getMinute());
    }

    /**
     * Sets the callback that indicates the date or time changes.
     *
     * @param onTimeChangedListener How user is notified date is changed by user, can be null.
     */
    public void setOnDateTimeChangedListener(OnDateTimeChangedListener onTimeChangedListener) {
        mOnTimeChangedListener = onTimeChangedListener;
    }

    public void setCurrentDayofYear(Integer currentDate) {
        if ((currentDate == null) || currentDate == getCurrentDayofYear()) {
            return;
        }
        // The value is in the spinner's numbering, where days of the next year run past the min
        // year's length.
        mOppoDateSpinner.setValue(currentDate);
        // Counts the value as days from the min date's day of year.
        mCurrentDate.setTimeInMillis(sMinDate.getTimeInMillis());
        // Adding the offset to sMinDate rolls into the next year; for example min day 100 and
        // value 370 moves mCurrentDate 270 days after sMinDate.
        mCurrentDate.add(Calendar.DAY_OF_YEAR, currentDate - sMinDate.get(Calendar.DAY_OF_YEAR));

        // Rebuilds the labels and sets the spinner again from the new mCurrentDate, clamped to the
        // range.
        updateDateSpinners();
        onTimeChanged();
    }

    public void setCurrentDate(int year, int month, int day) {
        // The month is zero-based as Calendar requires; only the date fields change, the time of
        // day stays.
        mCurrentDate.set(year, month, day);
        // This plain day-of-year has no next-year offset; updateDateSpinners on the next line sets
        // the spinner again with the offset applied.
        mOppoDateSpinner.setValue(mCurrentDate.get(Calendar.DAY_OF_YEAR));
        updateDateSpinners();
        onTimeChanged();
    }

    public Integer getCurrentYear() {
        return mCurrentDate.get(Calendar.YEAR);
    }

    /**
     * The year of the range start; callers pair it with the offset day-of-year to rebuild a full
     * date.
     */
    public int getMinYear() {
        return sMinDate.get(Calendar.YEAR);
    }

    public int getDaysOfMinYear() {
        // The length of the year the range starts in: 366 for a leap year, otherwise 365.
        return new GregorianCalendar().isLeapYear(sMinDate.get(Calendar.YEAR)) ? 366 : 365;
    }

    public Integer getCurrentDayofYear() {
        return mOppoDateSpinner.getValue();
    }

    public Integer getCurrentHour() {
        int currentHour = mOppoHourSpinner.getValue();
        if (DateFormat.is24HourFormat(mContext)) {
            return currentHour;
        } else {
            // Converts the 1 to 12 spinner value to 0 to 23: in AM 12 becomes 0, in PM 1 becomes
            // 13 and 12 stays 12.
            return mIsAm ? (currentHour % HOURS_IN_HALF_DAY) : ((currentHour % HOURS_IN_HALF_DAY) + HOURS_IN_HALF_DAY);
        }
    }

    public void setCurrentHour(Integer currentHour) {

        // The comparison is against the 24-hour value from getCurrentHour, so a change of AM/PM
        // alone still gets through.
        if ((currentHour == null) || currentHour == getCurrentHour()) {
            return;
        }
        // Set the value in the trackers
        if (!DateFormat.is24HourFormat(mContext)) {
            // Maps 0 to 23 onto the 1 to 12 spinner: 0 becomes 12 AM, 12 stays 12 PM, and 13
            // becomes 1 PM.
            if (currentHour >= HOURS_IN_HALF_DAY) {
                mIsAm = false;
                if (currentHour > HOURS_IN_HALF_DAY) {
                    currentHour = currentHour - HOURS_IN_HALF_DAY;
                }
            } else {
                mIsAm = true;
                if (currentHour == 0) {
                    currentHour = HOURS_IN_HALF_DAY;
                }
            }
            int index = mIsAm ? 0 : 1;
            if (mOppoAPMSpinner != null) {
                mOppoAPMSpinner.setValue(index);
            }

        }
        // In 24-hour mode the hour is stored unchanged in the 0 to 23 spinner.
        mOppoHourSpinner.setValue(currentHour);
        onTimeChanged();
    }

    public Integer getCurrentMinute() {
        return mOppoMinuteSpinner.getValue();
    }

    public void setCurrentMinute(Integer currentMinute) {
        if (currentMinute == getCurrentMinute()) {
            return;
        }
        mOppoMinuteSpinner.setValue(currentMinute);
        onTimeChanged();
    }

    @Override
    public int getBaseline() {
        return mOppoHourSpinner.getBaseline();
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Returns true after adding only this view's own text, so child spinners do not add their
        // values to the event.
        onPopulateAccessibilityEvent(event);
        return true;
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
        // Only the time is spoken, always in 24-hour form; the date part of mTempCalendar is left
        // as it was.
        int flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR;

        mTempCalendar.set(Calendar.HOUR_OF_DAY, getCurrentHour());
        mTempCalendar.set(Calendar.MINUTE, getCurrentMinute());

        String selectedDateUtterance = DateUtils.formatDateTime(mContext, mTempCalendar.getTimeInMillis(),
            flags);
        event.getText().add(selectedDateUtterance);
    }

    /**
     * Updates the hour range according to the time format.
     */
    private void updateHourControl() {
        if (DateFormat.is24HourFormat(mContext)) {
            mOppoHourSpinner.setMinValue(0);
            mOppoHourSpinner.setMaxValue(23);
        } else {
            mOppoHourSpinner.setMinValue(1);
            mOppoHourSpinner.setMaxValue(12);
        }
    }

    /**
     * Called by the picker for updating the event indicating the date changed.
     */
    private void onTimeChanged() {
        // Runs on every spinner change and on each setter that changes a value; the listener is
        // called with day-of-year, 24-hour hour and minute.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        if (mOnTimeChangedListener != null) {
            mOnTimeChangedListener.onDateTimeChanged(OppoDateTimePicker.this,
                getCurrentDayofYear(), getCurrentHour(), getCurrentMinute()
            );
        }
    }

    /**
     * SavedState
     */
    private static class SavedState extends BaseSavedState {

        /**
         * The fields are written and read in the same order, date, hour, minute, after the
         * parent's state; both constructors must keep that order.
         */
        private final int mDate;
        private final int mHour;
        private final int mMinute;

        /**
         * Constructor called from {@link OppoDateTimePicker#onSaveInstanceState()}
         */
        private SavedState(Parcelable superState, int date, int hour, int minute) {
            super(superState);
            mDate = date;
            mHour = hour;
            mMinute = minute;
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        private SavedState(Parcel in) {
            super(in);
            mDate = in.readInt();
            mHour = in.readInt();
            mMinute = in.readInt();
        }

        public int getDate() {
            return mDate;
        }

        public int getHour() {
            return mHour;
        }

        public int getMinute() {
            return mMinute;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mDate);
            dest.writeInt(mHour);
            dest.writeInt(mMinute);
        }

        @SuppressWarnings({"UnusedDeclaration"})
        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public Calendar getCurrentDate() {
        // Returns the picker's own calendar, so changes made by the caller also change the
        // picker's date.
        return mCurrentDate;
    }

}
