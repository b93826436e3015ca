/*
 * Refreshes a float animator's pivots and start and end values from an AnimationViewHelper.
 * updateValues acts only when a helper is set, the animator is a ValueAnimator, and it is an
 * ObjectAnimator whose target is a View; otherwise it does nothing.
 */
package com.calvofen.support.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class ViewFloatAnimator {

    private AnimationViewHelper helper;
    private Animator animator;

    public Animator getAnimator() {
        return animator;
    }

    public void updateValues() {
        if (helper == null) return;
        if (!(animator instanceof ValueAnimator)) return;
        View target = getTargetView();
        if (target != null) {
            // The view is made visible and prepared before the helper reads pivots and values, so
            // those reads see that state.
            target.setVisibility(View.VISIBLE);
            helper.prepareView(target);
            target.setPivotX(helper.getPivotX(target));
            target.setPivotY(helper.getPivotY(target));
            float from = helper.getStartValue(target);
            float to = helper.getEndValue(target);
            ((ValueAnimator) animator).setFloatValues(from, to);
        }
    }

    private View getTargetView() {
        if (animator instanceof ObjectAnimator) {
            Object target = ((ObjectAnimator) animator).getTarget();
            if (target instanceof View) {
                return (View) target;
            }
        }
        return null;
    }
}
