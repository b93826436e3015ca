/*
 * Defers a debug-mode switch: the context and flag captured at construction are passed to
 * DebugAgent.setDebug only when run() executes.
 */
package com.oppo.statistics;

import android.content.Context;

import com.oppo.statistics.agent.DebugAgent;

final class DebugModeTask implements Runnable {

    final Context context;
    final boolean enabled;


    /**
     * 设置是否开启DEBUG模式，
     * @param context 应用的Context
     * @param enabled  true:开启调试模式，false不用开启调试模式
     */
	DebugModeTask(Context context,boolean enabled) {
        super();
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        DebugAgent.setDebug(context, enabled);
    }

}
