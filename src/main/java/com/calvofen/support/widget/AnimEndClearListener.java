/*
 * Clears the search animation's running-animator reference when an animation ends, so a finished
 * animator is no longer recorded.
 */
package com.calvofen.support.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimEndClearListener extends AnimatorListenerAdapter {

	final ColorSearchViewAnim anim;

	AnimEndClearListener(ColorSearchViewAnim org) {
		this.anim = org;
	}

	public void onAnimationEnd(Animator animation) {
		this.anim.mRunningAnimator = null;
	}
}
