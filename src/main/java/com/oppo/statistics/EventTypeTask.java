/*
 * Defers an event report with id and type but no label: run() calls OnEventAgent.onEvent with an
 * empty label and duration 0L.
 */
package com.oppo.statistics;

import android.content.Context;

import com.oppo.statistics.agent.OnEventAgent;

final class EventTypeTask implements Runnable {

	final Context context;
	final String eventId;
	final int eventType;
	
	EventTypeTask(Context context, String eventId, int eventType) {
        this.context = context;
        this.eventId = eventId;
        this.eventType = eventType;
    }

    @Override
    public void run() {
        OnEventAgent.onEvent(context, eventId, "", eventType, 0L);
    }
}
