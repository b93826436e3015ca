/*
 * A Runnable that returns the pull-down side to rest: it resets the header layout, records RESET
 * as the pull-down state, reports the change, and finally sets the header's own state.
 */
package com.nearme.note.view.pulltorefresh;

class PullToRefreshResetTask implements Runnable {
    final PullToRefreshBase target;
    
    PullToRefreshResetTask(PullToRefreshBase target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.resetHeaderLayout();
        target.mPullDownState = ILoadingLayout.State.RESET;
        target.onStateChanged(ILoadingLayout.State.RESET, true);
        target.mHeaderLayout.setState(ILoadingLayout.State.RESET);
    }
}
