/*
 * Defers the end of a timed event: run() passes the stored context, event id and label to
 * OnEventAgent.onEventEnd, while EventStartTask makes the matching onEventStart call.
 */
package com.oppo.statistics;

import android.content.Context;

import com.oppo.statistics.agent.OnEventAgent;

final class EventEndTask implements Runnable {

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
    EventEndTask(Context context, String eventId, String label) {
        super();
        this.context = context;
        this.eventId = eventId;
        this.label = label;
    }

    @Override
    public void run() {
        OnEventAgent.onEventEnd(context, eventId, label);
    }
}
