/*
 * Takes the page name and the time on the caller's thread, then queues a PageVisitTask on the
 * shared executor. recordResume and recordPause write the visit through ActLocationHandler with
 * kind 0 or 1. The time only appears in the info log line.
 */
package com.oppo.statistics.agent;

import android.content.Context;

import com.oppo.statistics.handler.ActLocationHandler;
import com.oppo.statistics.util.LogUtility;

import java.util.concurrent.Executor;

/**
 * Records page visits in the act-location store: one count per page (the activity's class name),
 * visit kind (0 resume, 1 pause) and hour.
 */
public class PageVisitAgent {

	private final Executor executor;

	public PageVisitAgent(Executor executor) {
		this.executor = executor;
	}

	public void onResume(Context context) {
		// The class name is read here, from the calling context, while the task itself gets the
		// application context.
		executor.execute(new PageVisitTask(this, context.getApplicationContext(),
				context.getClass().getName(), System.currentTimeMillis(), 0));
	}

	public void onPause(Context context) {
		executor.execute(new PageVisitTask(this, context.getApplicationContext(),
				context.getClass().getName(), System.currentTimeMillis(), 1));
	}

	static void recordResume(Context context, String pageName, long time) {
		record(context, pageName, time, 0);
	}

	static void recordPause(Context context, String pageName, long time) {
		record(context, pageName, time, 1);
	}

	private static void record(Context context, String pageName, long time, int type) {
		LogUtility.i("NearMeStatistics", "page " + pageName + " " + type + " at " + time);
		try {
			ActLocationHandler handler = new ActLocationHandler(context);
			handler.addActLocations(context, type, 0, pageName);
		} catch (Exception e) {
			// Failures are logged and not passed up.
			LogUtility.e("NearMeStatistics", e.getMessage());
		}
	}
}
