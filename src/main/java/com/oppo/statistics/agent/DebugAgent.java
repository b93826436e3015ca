/*
 * Changes LogUtility's debug flag at run time; error lines are written either way.
 */
package com.oppo.statistics.agent;

import android.content.Context;

import com.oppo.statistics.util.LogUtility;

public class DebugAgent {

	/**
	 * Turns the statistics info log on or off.
	 */
	public static void setDebug(Context context, boolean enabled) {
		LogUtility.setDebug(enabled);
	}
}
