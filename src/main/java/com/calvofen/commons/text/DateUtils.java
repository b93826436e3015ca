/*
 * Formats dates with the pattern from the system DATE_FORMAT setting, read once and cached in
 * sDateFormat. A missing or invalid pattern falls back to yyyy-MM-dd. Later changes to the setting
 * are not picked up.
 */
package com.calvofen.commons.text;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static final String TAG = "DateUtils";
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    public static final String DATE_FORMAT_STR = "yyyy-MM-dd";

    private static SimpleDateFormat sDateFormat;

    public static String formatDate(Context context, long date) {
        final Date dateObj = new Date(date);
        // Called only to make sure sDateFormat is set; its result is discarded and the date is
        // formatted again below.
        formatDate(context, dateObj);
        return sDateFormat.format(dateObj);
    }

    public static String formatDate(Context context, Date date) {
        if (sDateFormat == null) {
            final ContentResolver resolver = context.getContentResolver();

            String dateFormatStr = Settings.System.getString(resolver, Settings.System.DATE_FORMAT);

            if (!TextUtils.isEmpty(dateFormatStr)) {
                try {
                    sDateFormat = new SimpleDateFormat(dateFormatStr);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "", e);
                }
            }

            if (sDateFormat == null) {
                // The fallback reuses the shared DATE_FORMAT instance.
                sDateFormat = DATE_FORMAT;
            }
        }

        return sDateFormat.format(date);
    }
}
