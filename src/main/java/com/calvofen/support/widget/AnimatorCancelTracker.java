/*
 * Records whether an animator run was cancelled. Android calls onAnimationCancel before
 * onAnimationEnd. A subclass must therefore read isCancelled in its own onAnimationEnd before
 * delegating here, because this handler clears the flag.
 */
package com.calvofen.support.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

abstract class AnimatorCancelTracker extends AnimatorListenerAdapter {

	final ColorSearchViewAnim anim;
	private boolean cancelled = false;

	AnimatorCancelTracker(ColorSearchViewAnim org) {
		this.anim = org;
	}

	public void onAnimationCancel(Animator animation) {
		this.cancelled = true;
	}

	public void onAnimationEnd(Animator animation) {
		this.cancelled = false;
	}

	boolean isCancelled() {
		return this.cancelled;
	}
}
