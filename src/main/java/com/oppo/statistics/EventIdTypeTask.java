/*
 * Like EventIdTask but with a caller-chosen event type: run() converts the int id to its decimal
 * string, for example 1024 becomes "1024".
 */
package com.oppo.statistics;

import android.content.Context;

import com.oppo.statistics.agent.OnEventAgent;

final class EventIdTypeTask implements Runnable {

    final int eventId;
    final Context context;
    final int eventType;
	
	/**
	 * 约束构造
     * @param eventId 事件ID
     * @param eventType 事件类型
     * @param context 应用的Context的引用
     */
	EventIdTypeTask(int eventId, int eventType, Context context) {
        super();
        this.eventId = eventId;
        this.eventType = eventType;
        this.context = context;
    }

    @Override
    public void run() {
        String id = String.valueOf(eventId);
        boolean flag = NearMeStatistics.formatCheck(id, "", eventType);
        // The string and type are checked with NearMeStatistics.formatCheck first; a rejected
        // event is dropped without any report.
        if (flag) {
            OnEventAgent.onEvent(context, id, "", eventType, 0L);
        }
    }
}
