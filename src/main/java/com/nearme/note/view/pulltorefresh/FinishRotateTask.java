/*
 * A Runnable that, when run, invalidates the stored loading view so it redraws.
 */
package com.nearme.note.view.pulltorefresh;

class FinishRotateTask implements Runnable {
    final ColorRefreshLoadingView view;

    FinishRotateTask(ColorRefreshLoadingView v) {
        this.view = v;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
