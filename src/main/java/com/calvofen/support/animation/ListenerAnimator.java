/*
 * An animator that runs no timed animation. start notifies listeners of the start, runs the
 * onAnimationBegin hook, then notifies the end, all at once on the calling thread. Start delay and
 * duration are fixed at zero, isRunning is always false, and the setters for delay, duration and
 * interpolator are ignored.
 */
package com.calvofen.support.animation;

import android.animation.Animator;
import android.animation.TimeInterpolator;

import java.util.ArrayList;
import java.util.List;

public class ListenerAnimator extends Animator {

    public ListenerAnimator() {
        super();
    }

    @Override
    public long getStartDelay() {
        return 0;
    }

    @Override
    public void setStartDelay(long startDelay) {
    }

    @Override
    public Animator setDuration(long duration) {
        return this;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void setInterpolator(TimeInterpolator value) {
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void start() {
        ArrayList<AnimatorListener> listeners = getListeners();
        notifyStart(listeners);
        onAnimationBegin();
        notifyEnd(listeners);
    }

    @Override
    public void cancel() {
        List<AnimatorListener> listeners = getListeners();
        // Cancel notifies only onAnimationCancel and sends no end notification, unlike the usual
        // animator sequence.
        notifyCancel(listeners);
    }

    @Override
    public void end() {
        List<AnimatorListener> listeners = getListeners();
        notifyEnd(listeners);
    }

    /**
     * Subclass hook that runs between the start and end notifications; it is empty here.
     */
    protected void onAnimationBegin() {
    }

    private void notifyStart(List<AnimatorListener> listeners) {
        if (listeners != null) {
            // Loops over a copy, so a listener that adds or removes listeners during its callback
            // causes no ConcurrentModificationException.
            for (AnimatorListener listener : new ArrayList<>(listeners)) {
                listener.onAnimationStart(this);
            }
        }
    }

    private void notifyCancel(List<AnimatorListener> listeners) {
        if (listeners != null) {
            for (AnimatorListener listener : new ArrayList<>(listeners)) {
                listener.onAnimationCancel(this);
            }
        }
    }

    private void notifyEnd(List<AnimatorListener> listeners) {
        if (listeners != null) {
            for (AnimatorListener listener : new ArrayList<>(listeners)) {
                listener.onAnimationEnd(this);
            }
        }
    }

}
