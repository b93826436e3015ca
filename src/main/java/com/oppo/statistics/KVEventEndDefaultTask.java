/*
 * Defers the end of a key-value event that has no label: run() calls OnEventAgent.onKVEventEnd
 * with the stored context and id and an empty string as label.
 */
package com.oppo.statistics;

import android.content.Context;

import com.oppo.statistics.agent.OnEventAgent;

final class KVEventEndDefaultTask implements Runnable {

    final Context context;
    final String eventId;

    /**
     * 约束构造，事件标签为空
     *
     * @param context  应用的Context的引用
     * @param eventId  APP自定义事件ID，一级事件
     */
    KVEventEndDefaultTask(Context context, String eventId) {
        super();
        this.context = context;
        this.eventId = eventId;
    }

    @Override
    public void run() {
        OnEventAgent.onKVEventEnd(context, eventId, "");
    }
}
