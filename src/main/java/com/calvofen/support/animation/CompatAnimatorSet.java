/*
 * Replaces the compat set's behaviour: setDuration stores nothing, and start only calls startSets,
 * an empty hook for subclasses.
 */
package com.calvofen.support.animation;

import color.support.v7.internal.view.ViewPropertyAnimatorCompatSet;

public class CompatAnimatorSet extends ViewPropertyAnimatorCompatSet {

    @Override
    public ViewPropertyAnimatorCompatSet setDuration(long duration) {
        return this;
    }

    @Override
    public void start() {
        startSets();
    }

    protected void startSets() {
    }

}
