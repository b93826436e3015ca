/*
 * Task that sets the pager's scroll state to 0 and then recomputes its items, in that order.
 */
package com.calvofen.support.widget;

class ScrollIdleRunnable implements Runnable {
    final SlidePager slidePager;

    ScrollIdleRunnable(SlidePager slidePager) {
        this.slidePager = slidePager;
    }

    public void run() {
        this.slidePager.setScrollState(0);
        this.slidePager.updateItems();
    }
}
