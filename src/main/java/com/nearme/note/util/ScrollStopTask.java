/*
 * A Runnable that calls stop on the SmoothScrollToTopTask it was given, so the stop can be posted
 * as a deferred step.
 */
package com.nearme.note.util;

class ScrollStopTask implements Runnable {
    final SmoothScrollToTopTask task;

    ScrollStopTask(SmoothScrollToTopTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.stop();
    }
}
