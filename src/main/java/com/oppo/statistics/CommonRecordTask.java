/*
 * Defers a recording call: the constructor stores context, event id, label and parameter map, and
 * run() forwards them to the four-argument CommonAgent.recordCommon, the form that takes no flag.
 */
package com.oppo.statistics;

import android.content.Context;

import com.oppo.statistics.agent.CommonAgent;

import java.util.Map;

final class CommonRecordTask implements Runnable {

    final Context context;
    final String eventId;
    final String label;
    /**
     * Kept by reference, not copied, until run() passes it on.
     */
    final Map params;

    /**
     * 约束构造
     *
     * @param context 应用上下文信息
     * @param eventId APP自定义事件ID，一级事件
     * @param label   APP自定义事件标签，二级事件
     * @param params  参数列表
     */
    CommonRecordTask(Context context, String eventId,
                     String label, Map params) {
        super();
        this.context = context;
        this.eventId = eventId;
        this.label = label;
        this.params = params;
    }

    @Override
    public void run() {
        CommonAgent.recordCommon(context, eventId, label, params);
    }
}
