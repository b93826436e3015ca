/*
 * Redraw request for a ColorLoadingView: running it only invalidates the view, which schedules a
 * draw on the UI thread.
 */
package com.calvofen.support.widget;

/**
 * Posted on each animation frame: redraws the loading view, whose onDraw posts the next one.
 */
class AnimationFrameRunnable implements Runnable {
    final ColorLoadingView view;

    AnimationFrameRunnable(ColorLoadingView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.invalidate();
    }
}
