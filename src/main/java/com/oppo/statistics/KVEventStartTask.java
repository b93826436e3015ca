/*
 * Defers the start of a labelled key-value event: run() calls OnEventAgent.onKVEventStart with
 * context, id, parameter map and label.
 */
package com.oppo.statistics;

import android.content.Context;

import com.oppo.statistics.agent.OnEventAgent;

import java.util.Map;

final class KVEventStartTask implements Runnable {

    final Context context;
    final String eventId;
    final Map params;
    /**
     * The label is the fourth argument of onKVEventStart, after the map, matching the
     * constructor's order; the map is kept by reference.
     */
    final String label;

    /**
     * 约束构造
     *
     * @param context  应用的Context的引用
     * @param eventId  APP自定义事件ID，一级事件
     * @param params   APP自定义事件参数
     * @param label	   APP自定义事件标签，二级事件
     */
    KVEventStartTask(Context context, String eventId, Map params,
                     String label) {
        super();
        this.context = context;
        this.eventId = eventId;
        this.params = params;
        this.label = label;
    }

    @Override
    public void run() {
        OnEventAgent.onKVEventStart(context, eventId, params, label);
    }
}
