package com.oppo.statistics;

import android.content.Context;

import com.oppo.statistics.agent.OnEventAgent;

/**
 * Records an event with an explicit label, type and duration; unlike EventIdTask, no format check
 * is made first.
 */
final class EventLongTask implements Runnable {

	final Context context;
	final String eventId;
	final String label;
	final int eventType;
	final long duration;

    /**
     * 约束构造
     *
     * @param context   应用的上下文
     * @param eventId   APP自定义事件ID，一级事件
     * @param label     APP自定义事件标签，二级事件
     * @param eventType 事件类型
     * @param duration  事件时长
     */
    EventLongTask(Context context, String eventId, String label, int eventType, long duration) {
        this.context = context;
        this.eventId = eventId;
        this.label = label;
        this.eventType = eventType;
        this.duration = duration;
    }


    @Override
    public void run() {
        OnEventAgent.onEvent(context, eventId, label, eventType, duration);
    }
}
