/*
 * Formats a millisecond timestamp for display, choosing the date layout from the device locale and
 * the caller's 12/24-hour and year flags. getTime builds a date part and then a time part, both
 * through parseSimpleDate. A caller can pass the result of is24Time as the is24Format flag, and
 * addZero pads single digits.
 */
package com.nearme.note.util;

import android.content.Context;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class OppoDateUtils {
    private static final int TEN = 10;

    /**
     * True only when the locale's country is CN, TW or HK, compared ignoring case; a null country
     * gives false.
     */
    private static boolean isChinese(Context context) {
        String country = context.getResources().getConfiguration().locale.getCountry();
        boolean isNeedChangeFormat = false;
        if (!(country == null || !(country.equalsIgnoreCase("CN") || country.equalsIgnoreCase("TW") || country.equalsIgnoreCase("HK")))) {
            isNeedChangeFormat = true;
        }
        return isNeedChangeFormat;
    }

    /**
     * Returns "" when time is below 1 or context is null. Chinese locales get numeric
     * year/month/day, with Calendar's zero-based month shifted up by one, so month index 2 with
     * day 5 prints as "3/5 " when no year is wanted.
     */
    public static String getTime(long time, boolean is24Format, boolean needYear, Context context) {
        if (time < 1 || context == null) {
            com.nearme.note.util.Log.e("getTime parameter error");
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        StringBuilder sb = new StringBuilder();
        boolean chinese = isChinese(context);
        if (chinese) {
            if (needYear) {
                sb.append(String.valueOf(calendar.get(1)) + "/");
            }
            sb.append(String.valueOf(calendar.get(2) + 1) + "/");
            sb.append(String.valueOf(calendar.get(5)) + " ");
        } else if (!needYear) {
            sb.append(parseSimpleDate("d MMM ", time));
        } else {
            sb.append(parseSimpleDate("d MMM, yyyy ", time));
        }
        if (is24Format) {
            sb.append(parseSimpleDate("HH:mm", time));
        } else if (!chinese) {
            sb.append(parseSimpleDate("h:mm a", time));
        } else {
            // The 12-hour Chinese form puts the AM/PM marker before the hour, not after it.
            sb.append(parseSimpleDate("ah:mm", time));
        }
        return sb.toString();
    }

    /**
     * A new formatter is made on each call in the default locale, and an invalid pattern gives ""
     * instead of throwing.
     */
    public static String parseSimpleDate(String format, long time) {
        try {
            return new SimpleDateFormat(format).format(Long.valueOf(time));
        } catch (Exception e) {
            com.nearme.note.util.Log.e("parseSimpleDate error pattern = " + format);
            return "";
        }
    }

    /**
     * A setting that was never written reads as null, which gives false, so the caller falls back
     * to 12-hour.
     */
    public static boolean is24Time(Context context) {
        String strTimeFormat = Settings.System.getString(context.getContentResolver(), "time_12_24");
        return strTimeFormat != null && strTimeFormat.equals("24");
    }

    /**
     * Values below 10 get a leading zero, so 7 gives "07" and 12 gives "12".
     */
    public static String addZero(int n) {
        if (n < 10) {
            return "0" + n;
        }
        return "" + n;
    }
}
