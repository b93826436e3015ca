/*
 * Animator callback tied to a SpeechButton; when the animation finishes or is cancelled, it hides
 * the button's circle container but keeps its place in the layout.
 */
package com.coloros.speechassist.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * When the start animation has faded the loading circle out, it is hidden.
 */
class StartAnimatorListener extends AnimatorListenerAdapter {
    final SpeechButton parent;

    StartAnimatorListener(SpeechButton speechButton) {
        this.parent = speechButton;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // INVISIBLE rather than GONE, so the button's layout does not shift.
        this.parent.mCircleRelative.setVisibility(View.INVISIBLE);
    }
}
