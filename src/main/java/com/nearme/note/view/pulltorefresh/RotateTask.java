/*
 * A Runnable that invalidates the stored loading view so that it gets redrawn.
 */
package com.nearme.note.view.pulltorefresh;

class RotateTask implements Runnable {
    final ColorRefreshLoadingView view;
    
    RotateTask(ColorRefreshLoadingView v) {
        this.view = v;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
