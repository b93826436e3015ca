/*
 * Ends a SlideView smooth scroll: it first clears the view's pending runnable reference, then
 * tells the smooth-scroll listener, if one is set, that scrolling finished, so the listener
 * already sees no pending runnable.
 */
package com.calvofen.support.widget;

class SmoothScrollClearTask implements Runnable {
    final SlideView slideView;

    SmoothScrollClearTask(SlideView slideView) {
        this.slideView = slideView;
    }

    public void run() {
        this.slideView.mSmoothScrollRunnable = null;
        if (this.slideView.mOnSmoothScrollListener != null) {
            this.slideView.mOnSmoothScrollListener.onSmoothScrollEnd(this.slideView);
        }
    }
}
