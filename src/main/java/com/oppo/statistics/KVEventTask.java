/*
 * Defers a key-value event report with a duration: run() forwards context, event id, parameter map
 * and duration to OnEventAgent.onKVEvent.
 */
package com.oppo.statistics;

import android.content.Context;

import com.oppo.statistics.agent.OnEventAgent;

import java.util.Map;

final class KVEventTask implements Runnable {

    final Context context;
    final String eventId;
    final Map params;
    /**
     * Passed through unchanged; KVEventDefaultDurationTask is the variant that sends 0L instead.
     */
    final long duration;

    /**
     * 约束构造
     *
     * @param context  应用的Context的引用
     * @param eventId  事件ID
     * @param params   扩展参数列表
     * @param duration 事件时长
     */
    KVEventTask(Context context, String eventId, Map params,
                long duration) {
        super();
        this.context = context;
        this.eventId = eventId;
        this.params = params;
        this.duration = duration;
    }

    @Override
    public void run() {
        OnEventAgent.onKVEvent(context, eventId, params, duration);
    }
}
