/*
 * Wraps a dynamic-event report as a Runnable: the integer event id and type plus two parameter
 * maps captured at construction go unchanged, in that order, to OnEventAgent.onDynamicEvent when
 * run() executes.
 */
package com.oppo.statistics;

import android.content.Context;

import com.oppo.statistics.agent.OnEventAgent;

import java.util.Map;

final class DynamicEventTask implements Runnable {

    final Context context;
    final int eventId;
    final int eventType;
    final Map params;
    /**
     * Passed as the last argument, after params; both maps are held by reference.
     */
    final Map extraParams;

    /**
     * 约束构造
     *
     * @param context     应用的Context的引用
     * @param eventId     事件ID
     * @param eventType   事件类型
     * @param params      事件参数
     * @param extraParams 扩展参数
     */
    DynamicEventTask(Context context, int eventId, int eventType, Map params, Map extraParams) {
        this.context = context;
        this.eventId = eventId;
        this.eventType = eventType;
        this.params = params;
        this.extraParams = extraParams;
    }

    @Override
    public void run() {
        OnEventAgent.onDynamicEvent(context, eventId, eventType, params, extraParams);
    }
}
