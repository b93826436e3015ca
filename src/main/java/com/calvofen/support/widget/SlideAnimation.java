/*
 * Animates translation, alpha and scale from their values at the moment start is called, each
 * shifted by a fixed offset. For example, a view at translationX 50 and alpha 1 with offsets -100
 * and -1 moves to -50 and fades to 0. Calling start again begins from wherever the last run
 * stopped. The instance listens to its own animator and forgets it on end, so cancel is a no-op
 * once nothing runs.
 */
package com.calvofen.support.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Moves a view by the given offsets (translation x and y, alpha and scale, each added to the
 * view's current value) and is the listener of the animator it runs.
 */
public class SlideAnimation extends AnimatorListenerAdapter {
    private final View mView;
    private final float mXOffset;
    private final float mYOffset;
    private final float mAlphaOffset;
    private final float mScaleOffset;
    /**
     * Default of 200 ms; setDuration only affects animators built by a later start.
     */
    private long mDuration = 200;
    private Animator mAnimator;

    public SlideAnimation(View view, float xOffset, float yOffset, float alphaOffset, float scaleOffset) {
        this.mView = view;
        this.mXOffset = xOffset;
        this.mYOffset = yOffset;
        this.mAlphaOffset = alphaOffset;
        this.mScaleOffset = scaleOffset;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public void start() {
        PropertyValuesHolder x = PropertyValuesHolder.ofFloat(View.TRANSLATION_X,
                mView.getTranslationX(), mView.getTranslationX() + mXOffset);
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y,
                mView.getTranslationY(), mView.getTranslationY() + mYOffset);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA,
                mView.getAlpha(), mView.getAlpha() + mAlphaOffset);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X,
                mView.getScaleX(), mView.getScaleX() + mScaleOffset);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y,
                mView.getScaleY(), mView.getScaleY() + mScaleOffset);
        // One animator drives all five properties together, so they finish at the same moment.
        mAnimator = ObjectAnimator.ofPropertyValuesHolder(mView, x, y, alpha, scaleX, scaleY);
        mAnimator.setDuration(mDuration);
        mAnimator.addListener(this);
        mAnimator.start();
    }

    public void cancel() {
        if (mAnimator != null) {
            // Cancelling an Animator also delivers onAnimationEnd, which clears the field below.
            mAnimator.cancel();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A subclass that overrides this must call super to keep the field cleared.
        mAnimator = null;
    }
}
