/*
 * Defers an event report with id, label and caller-chosen type: run() forwards them to
 * OnEventAgent.onEvent with duration 0L.
 */
package com.oppo.statistics;

import android.content.Context;

import com.oppo.statistics.agent.OnEventAgent;

final class EventLabelTypeTask implements Runnable {

	final Context context;
	final String eventId;
	final String label;
	/**
	 * Passed through as given; this class applies no format or range check.
	 */
	final int eventType;
	
	/**
	 * 约束构造
     * @param context 应用的上下文
     * @param eventId APP自定义事件ID，一级事件
     * @param label APP自定义事件标签，二级事件
     * @param eventType 事件类型
     */
	EventLabelTypeTask(Context context, String eventId, String label, int eventType) {
        super();
        this.context = context;
        this.eventId = eventId;
        this.label = label;
        this.eventType = eventType;
    }

    @Override
    public void run() {
        OnEventAgent.onEvent(context, eventId, label, eventType, 0L);
    }
}
