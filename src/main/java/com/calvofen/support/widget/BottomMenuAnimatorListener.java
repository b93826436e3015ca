/*
 * When a bottom-menu animation ends, logs the end through AnimatorLogHelper with a value the
 * owning menu supplies for this listener's tag. It then resets the menu view's scroll state to 0,
 * but only when that view exists.
 */
package com.calvofen.support.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.calvofen.support.animation.AnimatorLogHelper;

class BottomMenuAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Passed to overrideEndValue so the owner can tell which of its animators ended.
     */
    private final String tag;

    final ColorBottomMenu owner;

    public BottomMenuAnimatorListener(ColorBottomMenu org, String str) {
        this.tag = str;
        this.owner = org;
    }

    public void onAnimationEnd(Animator animation) {
        AnimatorLogHelper.log(false, "ActionBarTab:ColorBottomMenuAnimator", animation,
                owner.overrideEndValue(this.tag, "onAnimationEnd"));
        if (this.owner.mMenuView != null) {
            this.owner.mMenuView.updateMenuScrollState(0);
        }
    }
}
