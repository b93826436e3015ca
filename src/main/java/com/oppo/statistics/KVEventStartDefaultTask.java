/*
 * Defers the start of a key-value event without a label: run() calls OnEventAgent.onKVEventStart
 * with the stored context, id and parameter map, and an empty string as the label, which is the
 * last argument.
 */
package com.oppo.statistics;

import android.content.Context;

import com.oppo.statistics.agent.OnEventAgent;

import java.util.Map;

final class KVEventStartDefaultTask implements Runnable {

    final Context context;
    final String eventId;
    final Map params;

    /**
     * 约束构造，事件标签为空
     *
     * @param context  应用的Context的引用
     * @param eventId  APP自定义事件ID，一级事件
     * @param params   APP自定义事件参数
     */
    KVEventStartDefaultTask(Context context, String eventId, Map params) {
        super();
        this.context = context;
        this.eventId = eventId;
        this.params = params;
    }

    @Override
    public void run() {
        OnEventAgent.onKVEventStart(context, eventId, params, "");
    }
}
