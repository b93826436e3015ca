/*
 * Wraps android.util.Log so that info output can be switched off while error lines always go out.
 */
package com.oppo.statistics.util;

import android.util.Log;

/**
 * Log output of the statistics code; info lines only while debug is on.
 */
public class LogUtility {

	private static boolean sDebug = Constants.DEBUG;

	public static void setDebug(boolean debug) {
		sDebug = debug;
	}

	public static void i(String tag, String msg) {
		if (sDebug) {
			// String.valueOf turns a null message into "null".
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
