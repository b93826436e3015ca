/*
 * Static front end of the statistics code. Page visits and events go to sExecutor, one shared
 * single-thread executor, so they are handled one at a time in the order reported. Each caller's
 * context is swapped for the application context before the work is queued. Crashes are recorded
 * by ErrorRecorder, which onError installs in front of the existing default handler.
 */
package com.oppo.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.statistics.agent.CommonAgent;
import com.oppo.statistics.agent.PageVisitAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point of the statistics library: page visits and events are handed to one worker thread
 * in the order they are reported, and recorded there.
 */
public class NearMeStatistics {

	/**
	 * The executor is never shut down in this code; its one thread serves every queued task.
	 */
	static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
	private static final PageVisitAgent sPageVisitAgent = new PageVisitAgent(sExecutor);

	public static void onResume(Context context) {
		sPageVisitAgent.onResume(context);
	}

	public static void onPause(Context context) {
		sPageVisitAgent.onPause(context);
	}

	/**
	 * Records uncaught exceptions from then on (once per process), then lets the previous handler
	 * deal with them.
	 */
	public static void onError(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// The instanceof check keeps repeated calls from wrapping the handler in a second
		// recorder.
		if (!(current instanceof ErrorRecorder)) {
			Thread.setDefaultUncaughtExceptionHandler(
					new ErrorRecorder(context.getApplicationContext(), current));
		}
	}

	public static void onEvent(Context context, String eventId) {
		sExecutor.execute(new EventDefaultTypeTask(context.getApplicationContext(), eventId));
	}

	public static void onKVEvent(Context context, String eventId, Map<String, String> params) {
		sExecutor.execute(new KVEventDefaultDurationTask(context.getApplicationContext(), eventId,
				params));
	}

	/**
	 * An event needs an id, a label (may be empty) and a type above 0.
	 */
	static boolean formatCheck(String eventId, String label, int eventType) {
		// For example ("open", "", 1) passes, while ("open", null, 1), ("", "x", 1) and ("open",
		// "x", 0) fail.
		return !TextUtils.isEmpty(eventId) && label != null && eventType > 0;
	}

	private static final class ErrorRecorder implements Thread.UncaughtExceptionHandler {
		private final Context context;
		private final Thread.UncaughtExceptionHandler previous;

		ErrorRecorder(Context context, Thread.UncaughtExceptionHandler previous) {
			this.context = context;
			this.previous = previous;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			Map<String, String> params = new HashMap<String, String>(1);
			params.put("message", String.valueOf(ex.getMessage()));
			// The exception's class name becomes the label and its message a parameter;
			// String.valueOf turns a null message into "null".
			CommonAgent.recordCommon(context, "error", ex.getClass().getName(), params, true);
			if (previous != null) {
				// Passing the exception on to the previous handler keeps the platform's normal
				// crash handling after the record is made.
				previous.uncaughtException(thread, ex);
			}
		}
	}
}
