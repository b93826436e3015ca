/*
 * A Runnable that turns touch interception back on for the target and, only when a footer exists,
 * puts that footer into the RESET state.
 */
package com.nearme.note.view.pulltorefresh;

class PullToRefreshFooterResetTask implements Runnable {
    final PullToRefreshBase target;
    
    PullToRefreshFooterResetTask(PullToRefreshBase target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.setInterceptTouchEventEnabled(true);
        if (target.mFooterLayout != null) {
            target.mFooterLayout.setState(ILoadingLayout.State.RESET);
        }
    }
}
