/*
 * A Runnable that tells the target's refresh listener that a pull-down refresh is due; that
 * listener must be set before it runs.
 */
package com.nearme.note.view.pulltorefresh;

class PullDownNotifyTask implements Runnable {
    final PullToRefreshBase target;
    
    PullDownNotifyTask(PullToRefreshBase target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.mRefreshListener.onPullDownToRefresh(target);
    }
}
