/*
 * Contract for creating an Animator from two ints and for reporting whether one is running.
 */
package com.calvofen.support.widget;

import android.animation.Animator;

public interface AnimatorProvider {
    Animator createAnimator(int i, int i2);

    boolean isRunning();
}
