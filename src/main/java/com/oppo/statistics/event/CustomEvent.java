/*
 * Holds one event's fields. On fire it checks them, merges count and value into a copy of the
 * parameters, and records the event through CommonAgent with the category as event id and the
 * action as label.
 */
package com.oppo.statistics.event;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.statistics.agent.CommonAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * An event of a category (e.g. "upgrade") with an action, a count, a value and parameters.
 */
public class CustomEvent {

	private final String category;
	private final String action;
	private final int count;
	private final int value;
	private final Map<String, String> params;

	public CustomEvent(String category, String action, int count, int value, Map<String, String> params) {
		this.category = category;
		this.action = action;
		this.count = count;
		this.value = value;
		// The map is kept by reference, so changes made to it before fire are included.
		this.params = params;
	}

	/**
	 * Records the event; throws IllegalArgumentException without a category or action or with a
	 * count below 1.
	 */
	public void fire(Context context) {
		if (TextUtils.isEmpty(category) || TextUtils.isEmpty(action) || count < 1) {
			throw new IllegalArgumentException("category, action and a count of at least 1 are needed");
		}
		Map<String, String> all = new HashMap<String, String>();
		if (params != null) {
			all.putAll(params);
		}
		// These are put after params, so count and value overwrite parameters with those names;
		// for example, count 2 and value 5 add "count"="2" and "value"="5".
		all.put("count", String.valueOf(count));
		all.put("value", String.valueOf(value));
		CommonAgent.recordCommon(context, category, action, all);
	}
}
