/*
 * Defers a key-value event report: run() passes the stored context, event id and parameter map to
 * OnEventAgent.onKVEvent with duration fixed at 0L, the same call KVEventTask makes with a
 * caller-supplied duration.
 */
package com.oppo.statistics;

import android.content.Context;

import com.oppo.statistics.agent.OnEventAgent;

import java.util.Map;

final class KVEventDefaultDurationTask implements Runnable {

    final Context context;
    final String eventId;
    final Map params;

    /**
     * 约束构造，事件时长为0
     *
     * @param context  应用的Context的引用
     * @param eventId  事件ID
     * @param params   扩展参数列表
     */
    KVEventDefaultDurationTask(Context context, String eventId, Map params) {
        super();
        this.context = context;
        this.eventId = eventId;
        this.params = params;
    }

    @Override
    public void run() {
        OnEventAgent.onKVEvent(context, eventId, params, 0L);
    }
}
