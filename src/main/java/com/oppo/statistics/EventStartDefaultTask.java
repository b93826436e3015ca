/*
 * Defers the start of a timed event that has no label: run() calls OnEventAgent.onEventStart with
 * the stored context and id and an empty string as label.
 */
package com.oppo.statistics;

import android.content.Context;

import com.oppo.statistics.agent.OnEventAgent;

final class EventStartDefaultTask implements Runnable {

    final Context context;
    final String eventId;

    /**
     * 约束构造
     *
     * @param context 应用的Context的引用
     * @param eventId 事件ID
     */
    EventStartDefaultTask(Context context, String eventId) {
        super();
        this.context = context;
        this.eventId = eventId;
    }

    @Override
    public void run() {
        OnEventAgent.onEventStart(context, eventId, "");
    }
}
