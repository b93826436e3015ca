/*
 * Reports an event whose id is an int: run() turns the id into its decimal string and forwards it
 * to OnEventAgent.onEvent, with empty label, type 1 and duration 0L, only when
 * NearMeStatistics.formatCheck accepts it.
 */
package com.oppo.statistics;

import android.content.Context;

import com.oppo.statistics.agent.OnEventAgent;

final class EventIdTask implements Runnable {

    final int eventId;
    final Context context;
	
    /**
     * 约束构造
     * @param eventId 事件ID
     * @param context 应用的Context的引用
     */
	EventIdTask(int eventId, Context context) {
        super();
        this.eventId = eventId;
        this.context = context;
    }

    @Override
    public void run() {
        String id = String.valueOf(eventId);
        boolean flag = NearMeStatistics.formatCheck(id, "", 1);
        if (flag) {
            OnEventAgent.onEvent(context, id, "", 1, 0L);
        }
    }
}
