/*
 * Tagged wrappers over the platform log that drop messages below a minimum level. By default every
 * level is logged. Unless a persistent system property reads "true", ignoring case, the minimum
 * becomes Log.WARN, so only warn and error reach the log.
 */
package com.coloros.speechassist.widget;

import android.os.SystemProperties;
import android.util.Log;

public class SpeechLog {
    /**
     * 2 equals Log.VERBOSE and 5 equals Log.WARN; each method logs when its own level is at or
     * above this value.
     */
    private static int logLevel = 2;
    private static boolean enabled = true;

    static {
        String ret = SystemProperties.get("persist.sys.assert.panic");
        if (!"true".equalsIgnoreCase(ret)) {
            logLevel = 5;
            enabled = false;
        }
    }

    public static void verbose(String moduleName, String msg) {
        if (logLevel <= Log.VERBOSE) {
            Log.v("VoiceListen-" + moduleName, msg);
        }
    }

    public static void debug(String moduleName, String msg) {
        if (logLevel <= Log.DEBUG) {
            Log.d("VoiceListen-" + moduleName, msg);
        }
    }

    public static void info(String moduleName, String msg) {
        if (logLevel <= Log.INFO) {
            Log.i("VoiceListen-" + moduleName, msg);
        }
    }

    public static void warn(String moduleName, String msg) {
        if (logLevel <= Log.WARN) {
            Log.w("VoiceListen-" + moduleName, msg);
        }
    }

    public static void error(String moduleName, String msg) {
        if (logLevel <= Log.ERROR) {
            Log.e("VoiceListen-" + moduleName, msg);
        }
    }
}
