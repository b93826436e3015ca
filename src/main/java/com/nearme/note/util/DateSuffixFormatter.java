/*
 * Formats timestamps with a date pattern and appends a counter, so that repeated calls within the
 * same second give distinct strings. The last second seen and the count are instance state kept
 * between calls.
 */
package com.nearme.note.util;

import java.text.SimpleDateFormat;
import java.util.Date;

class DateSuffixFormatter {
    private long lastTimeMillis;
    private final SimpleDateFormat mFmt;
    private int sameTimeCount;

    public DateSuffixFormatter(String dateFormat) {
        this.mFmt = new SimpleDateFormat(dateFormat);
    }

    public String format(long timeMillis) {
        String dateStr = this.mFmt.format(new Date(timeMillis));
        // Times are compared in whole seconds: 2000, 2400 and 2999 give s, s_1 and s_2, and 3000
        // starts a new second with no suffix.
        if (timeMillis / 1000 == this.lastTimeMillis / 1000) {
            this.sameTimeCount++;
            dateStr = dateStr + "_" + this.sameTimeCount;
        } else {
            this.lastTimeMillis = timeMillis;
            this.sameTimeCount = 0;
        }
        return dateStr;
    }
}
