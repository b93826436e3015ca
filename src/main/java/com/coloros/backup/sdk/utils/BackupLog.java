/*
 * Gates Android log output behind one static level, chosen once at class load from two system
 * properties.
 */
package com.coloros.backup.sdk.utils;

import android.os.SystemProperties;
import android.util.Log;

public class BackupLog {
    /**
     * The default of 2 lets all three methods log.
     */
    private static int logLevel = 2;
    private static boolean debugMode = true;
    static {
        String assertPanic = SystemProperties.get("persist.sys.assert.panic");
        String assertEnable = SystemProperties.get("persist.sys.assert.enable");
        Log.i("BackupRestore LogMsg", assertPanic + " mtk " + assertEnable);
        // Unless either property equals "true" (case ignored), the level becomes 5. That silences
        // debug and info output, while errors still pass the 6 threshold.
        if (!"true".equalsIgnoreCase(assertPanic) && !"true".equalsIgnoreCase(assertEnable)) {
            logLevel = 5;
            debugMode = false;
        }
    }

    public static void logDebug(String tag, String msg) {
        if (logLevel <= 3) {
            Log.d(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (logLevel <= 4) {
            Log.i(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (logLevel <= 6) {
            Log.e(tag, msg);
        }
    }
}
