/*
 * Holds a context and reads the date and time formats from it on every call, so a change in the
 * user's settings applies to the next call.
 */
package com.calvofen.support.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

/**
 * Date text for list rows, in the user's date and time formats (12 or 24 hour as set).
 */
public class ColorDateUtils {
    private final Context mContext;

    public ColorDateUtils(Context context) {
        this.mContext = context;
    }

    /** Today's dates give the time of day, other dates the date. */
    public String formatDate(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // Compares year and day of year in the default time zone. A time earlier today shows as
        // time only, while the same hour yesterday shows as the date alone.
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return DateFormat.getTimeFormat(mContext).format(date);
        }
        return formatDate(date, false);
    }

    /** The date, followed by the time of day when withTime is true. */
    public String formatDate(Date date, boolean withTime) {
        String text = DateFormat.getDateFormat(mContext).format(date);
        if (withTime) {
            // The date and the time are joined by one space.
            text = text + " " + DateFormat.getTimeFormat(mContext).format(date);
        }
        return text;
    }
}
