/*
 * Defers recording of a page visit: run() dispatches on the stored type, calling
 * PageVisitAgent.recordResume for 0 and recordPause for 1, each a static call taking the context,
 * page name and timestamp.
 */
package com.oppo.statistics.agent;

import android.content.Context;

/**
 * 记录页面的resume(0)或pause(1)
 */
final class PageVisitTask implements Runnable {

    final PageVisitAgent agent;
    private Context context;
    private String pageName;
    private long time;
    private int type;

    public PageVisitTask(PageVisitAgent agent, Context context, String pageName, long time,
                         int type) {
        this.agent = agent;
        this.context = context;
        this.pageName = pageName;
        this.time = time;
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                PageVisitAgent.recordResume(context, pageName, time);
                break;
            case 1:
                PageVisitAgent.recordPause(context, pageName, time);
                break;
            // Any other type value records nothing.
            default:
                break;
        }
    }
}
