package com.coloros.backup.sdk.utils;

import android.os.SystemProperties;
import android.util.Log;

public class BackupLog {
    /**
     * Levels follow android.util.Log: 2 verbose, 3 debug, 4 info, 6 error.
     */
    private static int logLevel = 2;
    private static boolean debugMode = true;
    static {
        String str = SystemProperties.get("persist.sys.assert.panic");
        String str2 = SystemProperties.get("persist.sys.assert.enable");
        Log.i("BackupRestore LogMsg", str + " mtk " + str2);
        // Unless either property is "true", the level becomes 5, so debug and info output are
        // suppressed while errors still log.
        if (!"true".equalsIgnoreCase(str) && !"true".equalsIgnoreCase(str2)) {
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
