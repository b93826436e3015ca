/*
 * Animator callback tied to a SpeechButton that makes the button's loading circle container
 * invisible once an animation ends.
 */
package com.coloros.speechassist.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the loading circle again when its rotation ends or is cancelled.
 */
class CircleRotateListener extends AnimatorListenerAdapter {
    final SpeechButton parent;

    CircleRotateListener(SpeechButton speechButton) {
        this.parent = speechButton;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animator calls onAnimationEnd after a cancel as well, so a cancelled rotation also hides
        // the circle.
        this.parent.mCircleRelative.setVisibility(View.INVISIBLE);
    }
}
