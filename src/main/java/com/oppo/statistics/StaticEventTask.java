package com.oppo.statistics;

import android.content.Context;

import com.oppo.statistics.agent.OnEventAgent;

import java.util.Map;

/**
 * Forwards a static event to OnEventAgent.onStaticEvent with an int id and type plus category,
 * action and label as three classification levels.
 */
final class StaticEventTask implements Runnable {

    final Context context;
    final int eventId;
    final int eventType;
    final String category;
    final String action;
    final String label;
    final Map params;

    /**
     * 约束构造
     *
     * @param context   应用的Context的引用
     * @param eventId   事件ID
     * @param eventType 事件类型
     * @param category  一级分类
     * @param action    二级分类
     * @param label     三级分类
     * @param params    参数列表
     */
    StaticEventTask(Context context, int eventId, int eventType, String category,
                    String action, String label, Map params) {
        this.context = context;
        this.eventId = eventId;
        this.eventType = eventType;
        this.category = category;
        this.action = action;
        this.label = label;
        this.params = params;
    }

    @Override
    public void run() {
        // Arguments are passed in constructor order; category, action and label are all Strings,
        // so swapping them would still compile.
        OnEventAgent.onStaticEvent(context, eventId, eventType, category,
                action, label, params);
    }
}
