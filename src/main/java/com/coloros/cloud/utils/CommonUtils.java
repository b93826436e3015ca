package com.coloros.cloud.utils;

/**
 * Small value helpers of the cloud sync code.
 */
public class CommonUtils {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Returns null when the value is missing or is not a number.
     */
    public static Long parseLong(String value) {
        if (isNullOrEmpty(value)) {
            return null;
        }
        try {
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
