/*
 * Defers an event report with id and label: run() calls OnEventAgent.onEvent with type fixed at 1
 * and duration 0L, and makes no format check here, unlike EventIdTask.
 */
package com.oppo.statistics;

import android.content.Context;

import com.oppo.statistics.agent.OnEventAgent;

final class EventLabelDefaultTypeTask implements Runnable {

	final Context context;
	final String eventId;
	final String label;

    /**
     * 约束构造，事件类型为1
     * @param context 应用的上下文
     * @param eventId APP自定义事件ID，一级事件
     * @param label APP自定义事件标签，二级事件
     */
    EventLabelDefaultTypeTask(Context context, String eventId, String label) {
        super();
        this.context = context;
        this.eventId = eventId;
        this.label = label;
    }

    @Override
    public void run() {
        OnEventAgent.onEvent(context, eventId, label, 1, 0L);
    }
}
