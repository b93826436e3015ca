/*
 * A Runnable that scrolls the target to show its whole header over the stored duration and then
 * starts refreshing.
 */
package com.nearme.note.view.pulltorefresh;

class PullToRefreshHeaderScrollTask implements Runnable {
    final PullToRefreshBase target;
    final int duration;
    
    PullToRefreshHeaderScrollTask(PullToRefreshBase target, int duration) {
        this.target = target;
        this.duration = duration;
    }

    @Override
    public void run() {
        // Negative so the header above the content comes into view; a header 180 pixels high gives
        // a target y of -180.
        final int scrollToY = -target.mHeaderHeight;
        target.smoothScrollTo(scrollToY, duration, 0);
        target.startRefreshing();
    }
}
