/*
 * Static pass-throughs that forward tag and message unchanged to the android.util.Log method of
 * the same level, with no filtering, formatting or throwable argument.
 */
package com.coloros.backup.sdk.utils;

import android.util.Log;

/**
 * Log helper of the backup SDK's engines and media helpers; each level goes to android.util.Log.
 */
public class MyLogger {

    public static void logV(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void logD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logI(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logW(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logE(String tag, String msg) {
        Log.e(tag, msg);
    }
}
