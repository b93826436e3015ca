/*
 * A Runnable that calls startRefreshing on the target when run, so starting a refresh can be
 * posted to a queue.
 */
package com.nearme.note.view.pulltorefresh;

class PullToRefreshStartRefreshTask implements Runnable {
    final PullToRefreshBase target;
    
    PullToRefreshStartRefreshTask(PullToRefreshBase target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.startRefreshing();
    }
}
