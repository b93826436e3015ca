/*
 * Builds the JSON description of each event through describe and passes the event to record, which
 * hands it to SpecialClickHandler. Timed events use two static maps shared across threads. sStarts
 * holds start times and sKVParams holds the parameters of started key-value events; both are keyed
 * by event id and label and guarded by the sStarts lock. An end call removes the entry, so each
 * start pairs with at most one end.
 */
package com.oppo.statistics.agent;

import android.content.Context;
import android.os.SystemClock;

import com.oppo.statistics.handler.SpecialClickHandler;
import com.oppo.statistics.util.LogUtility;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the app's events in the special-click store: the event id, a description (label,
 * duration and parameters as a JSON object) and the event type. Timed events keep their start
 * until the matching end call.
 */
public class OnEventAgent {

	/**
	 * Start times come from SystemClock.elapsedRealtime, which keeps counting through deep sleep
	 * and ignores wall-clock changes.
	 */
	private static final Map<String, Long> sStarts = new HashMap<String, Long>();
	private static final Map<String, Map> sKVParams = new HashMap<String, Map>();

	public static void onEvent(Context context, String eventId, String label, int eventType, long duration) {
		record(context, eventId, label, eventType, null, duration);
	}

	public static void onEventStart(Context context, String eventId, String label) {
		synchronized (sStarts) {
			// A second start for the same id and label replaces the first start time.
			sStarts.put(key(eventId, label), SystemClock.elapsedRealtime());
		}
	}

	/**
	 * Records the event with the time since its start; an end without a start records nothing.
	 */
	public static void onEventEnd(Context context, String eventId, String label) {
		Long start;
		synchronized (sStarts) {
			start = sStarts.remove(key(eventId, label));
		}
		if (start == null) {
			LogUtility.i("NearMeStatistics", "no start for event " + eventId);
			return;
		}
		// For example, a start at 5000 ms and an end at 7500 ms record a duration of 2500.
		record(context, eventId, label, 1, null, SystemClock.elapsedRealtime() - start);
	}

	public static void onKVEvent(Context context, String eventId, Map params, long duration) {
		// The empty label keeps a "label" key out of the description.
		record(context, eventId, "", 1, params, duration);
	}

	public static void onKVEventStart(Context context, String eventId, Map params, String label) {
		synchronized (sStarts) {
			sStarts.put(key(eventId, label), SystemClock.elapsedRealtime());
			sKVParams.put(key(eventId, label), params);
		}
	}

	public static void onKVEventEnd(Context context, String eventId, String label) {
		Long start;
		Map params;
		synchronized (sStarts) {
			start = sStarts.remove(key(eventId, label));
			// Both entries are removed together, so neither map keeps anything once the event
			// ends.
			params = sKVParams.remove(key(eventId, label));
		}
		if (start == null) {
			LogUtility.i("NearMeStatistics", "no start for event " + eventId);
			return;
		}
		record(context, eventId, label, 1, params, SystemClock.elapsedRealtime() - start);
	}

	public static void onDynamicEvent(Context context, int eventId, int eventType, Map params, Map extraParams) {
		Map all = new HashMap();
		if (params != null) {
			all.putAll(params);
		}
		if (extraParams != null) {
			// extraParams are added after params, so they win on a shared key.
			all.putAll(extraParams);
		}
		record(context, String.valueOf(eventId), "", eventType, all, 0L);
	}

	public static void onStaticEvent(Context context, int eventId, int eventType, String category,
			String action, String label, Map params) {
		Map all = new HashMap();
		if (params != null) {
			all.putAll(params);
		}
		// category and action are put last, so they overwrite parameters with the same names.
		all.put("category", category);
		all.put("action", action);
		record(context, String.valueOf(eventId), label, eventType, all, 0L);
	}

	/**
	 * Hands one event to the special-click handler, which stores it and starts an upload of the
	 * records stored before.
	 */
	static void record(Context context, String eventId, String label, int eventType, Map params,
			long duration) {
		try {
			SpecialClickHandler handler = new SpecialClickHandler(context);
			handler.addSpecialClick(context, eventId, describe(label, params, duration),
					String.valueOf(eventType));
		} catch (Exception e) {
			LogUtility.e("NearMeStatistics", e.getMessage());
		}
	}

	static String describe(String label, Map params, long duration) throws Exception {
		JSONObject desc = new JSONObject();
		// Worked example: label "x", duration 2500 and params {a=1} give
		// {"label":"x","duration":2500,"a":"1"}. An empty label, or a duration of 0 or less,
		// leaves that key out. A parameter named label or duration overwrites that key because
		// params are put last.
		if (label != null && label.length() > 0) {
			desc.put("label", label);
		}
		if (duration > 0) {
			desc.put("duration", duration);
		}
		if (params != null) {
			for (Object entry : params.entrySet()) {
				Map.Entry e = (Map.Entry) entry;
				desc.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
			}
		}
		return desc.toString();
	}

	private static String key(String eventId, String label) {
		// The newline separator keeps ("ab","c") and ("a","bc") apart, and a null label becomes
		// the text "null".
		return eventId + "\n" + label;
	}
}
