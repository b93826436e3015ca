/*
 * Defers the end of a labelled key-value event: run() hands context, event id and label to
 * OnEventAgent.onKVEventEnd, and KVEventStartTask issues the matching onKVEventStart call.
 */
package com.oppo.statistics;

import android.content.Context;

import com.oppo.statistics.agent.OnEventAgent;

final class KVEventEndTask implements Runnable {

    final Context context;
    final String eventId;
    final String label;

    /**
     * 约束构造
     *
     * @param context  应用的Context的引用
     * @param eventId  APP自定义事件ID，一级事件
     * @param label    APP自定义事件标签，二级事件
     */
    KVEventEndTask(Context context, String eventId, String label) {
        super();
        this.context = context;
        this.eventId = eventId;
        this.label = label;
    }

    @Override
    public void run() {
        OnEventAgent.onKVEventEnd(context, eventId, label);
    }
}
