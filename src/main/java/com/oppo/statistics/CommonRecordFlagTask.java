/*
 * Packages one recording call as a Runnable: the constructor stores context, event id, label,
 * parameter map and flag, and run() passes all five unchanged to CommonAgent.recordCommon on
 * whichever thread runs the task.
 */
package com.oppo.statistics;

import android.content.Context;

import com.oppo.statistics.agent.CommonAgent;

import java.util.Map;

final class CommonRecordFlagTask implements Runnable {

    final Context context;
    final String eventId;
    final String label;
    /**
     * Raw Map kept by reference, not copied, so edits the caller makes before run() are what gets
     * passed on.
     */
    final Map params;
    final boolean realTime;

    /**
     * 约束构造
     * @param context 应用上下文信息
     * @param eventId APP自定义事件ID，一级事件
     * @param label APP自定义事件标签，二级事件
     * @param params 参数列表
     * @param realTime 传给CommonAgent.recordCommon的标志
     */
    CommonRecordFlagTask(Context context, String eventId,
                         String label, Map params, boolean realTime) {
        super();
        this.context = context;
        this.eventId = eventId;
        this.label = label;
        this.params = params;
        this.realTime = realTime;
    }

    @Override
    public void run() {
        CommonAgent.recordCommon(context, eventId, label, params, realTime);
    }
}
