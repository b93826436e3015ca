/*
 * Defers the start of a timed event: run() passes the stored context, event id and label to
 * OnEventAgent.onEventStart, and EventEndTask makes the corresponding onEventEnd call.
 */
package com.oppo.statistics;

import android.content.Context;

import com.oppo.statistics.agent.OnEventAgent;

final class EventStartTask implements Runnable {

    final Context context;
    final String eventId;
    final String label;

    /**
     * 约束构造
     *
     * @param context 应用的Context的引用
     * @param eventId 事件ID
     * @param label   事件Label
     */
    EventStartTask(Context context, String eventId, String label) {
        super();
        this.context = context;
        this.eventId = eventId;
        this.label = label;
    }

    @Override
    public void run() {
        OnEventAgent.onEventStart(context, eventId, label);
    }
}
