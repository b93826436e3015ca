/*
 * A Runnable that tells the target's refresh listener that a pull-up refresh is due; that listener
 * must be non-null.
 */
package com.nearme.note.view.pulltorefresh;

class PullUpNotifyTask implements Runnable {
    final PullToRefreshBase target;

    PullUpNotifyTask(PullToRefreshBase target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.mRefreshListener.onPullUpToRefresh(target);
    }
}
