/*
 * Writes a debug-level log line only when the caller's flag is true.
 */
package com.calvofen.support.util;

import android.util.Log;

/**
 * Debug logging of the support layer, switched by the caller.
 */
public class LogUtil {

    public static void log(boolean enabled, String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
