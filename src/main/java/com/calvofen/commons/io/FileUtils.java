/*
 * Turns a byte count into a size string with two decimals and a B, KB, MB or GB unit, using powers
 * of 1024.
 */
package com.calvofen.commons.io;

import java.text.DecimalFormat;

public class FileUtils {
    public static final float ONE_KB = 1024f;
    public static final float ONE_MB = ONE_KB * ONE_KB;
    public static final float ONE_GB = ONE_KB * ONE_KB * ONE_KB;
    public static final String SIZE_FORMAT_STR = "#0.00";
    public static final DecimalFormat SIZE_FORMAT = new DecimalFormat(SIZE_FORMAT_STR);

    public static String formatSize(long size) {
        final float n = (float) size;
        // A unit is chosen only when the value is strictly above one of it. For example, 1536
        // gives 1.50 KB, but exactly 1024 falls through to 1024.00 B.
        if (n / ONE_GB > 1) {
            return format(SIZE_FORMAT.format(n / ONE_GB) + " GB", " GB");
        } else if (n / ONE_MB > 1) {
            return format(SIZE_FORMAT.format(n / ONE_MB) + " MB", " MB");
        } else if (n / ONE_KB > 1) {
            return format(SIZE_FORMAT.format(n / ONE_KB) + " KB", " KB");
        } else {
            String count = size == 0 ? "0.00" : String.valueOf(size);
            return format(count + " B", " B");
        }
    }

    /**
     * Inserts .00 before the unit when the number has no dot, so 500 B becomes 500.00 B.
     */
    private static String format(String str, String unit) {
        if (!str.contains(".")) {
            return str.substring(0, str.indexOf(unit)) + ".00" + unit;
        } else {
            return str;
        }
    }

}
