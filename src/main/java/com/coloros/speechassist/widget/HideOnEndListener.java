/*
 * Sets the owning SpeechButton to GONE when an animation ends. onStop attaches it to the 400 ms
 * collapse, so the surface disappears only after shrinking. The other callbacks do nothing.
 */
package com.coloros.speechassist.widget;

import android.animation.Animator;
import android.view.View;

class HideOnEndListener implements Animator.AnimatorListener {
    final SpeechButton parent;

    HideOnEndListener(SpeechButton speechButton) {
        this.parent = speechButton;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.parent.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
