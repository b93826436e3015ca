/*
 * On each frame of a ValueAnimator, copies its animated value into the SlideView's mAlpha field;
 * the animator must produce Integer values or the cast fails.
 */
package com.calvofen.support.widget;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SlideView slideView;

    AlphaUpdateListener(SlideView slideView) {
        this.slideView = slideView;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        this.slideView.mAlpha = ((Integer) animation.getAnimatedValue()).intValue();
    }

}
