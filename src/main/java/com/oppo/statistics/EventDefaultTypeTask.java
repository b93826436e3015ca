/*
 * Defers an event report that carries only an id: run() calls OnEventAgent.onEvent with an empty
 * label, event type 1 and duration 0L.
 */
package com.oppo.statistics;

import android.content.Context;

import com.oppo.statistics.agent.OnEventAgent;

final class EventDefaultTypeTask implements Runnable {

	final Context context;
	final String eventId;

    /**
     * 约束构造，事件类型为1
     * @param context 应用的上下文
     * @param eventId APP自定义事件ID，一级事件
     */
    EventDefaultTypeTask(Context context, String eventId) {
        super();
        this.context = context;
        this.eventId = eventId;
    }

    @Override
    public void run() {
        OnEventAgent.onEvent(context, eventId, "", 1, 0L);
    }
}
