/*
 * Base for the expand and collapse listeners, with its own cancel flag that replaces the inherited
 * tracker's. The flag is set on cancel and cleared on end, so subclasses read isCancelled before
 * calling super.onAnimationEnd.
 */
package com.calvofen.support.widget;

import android.animation.Animator;

class ToggleAnimatorListener extends AnimatorCancelTracker {

	final ColorSearchViewAnim searchAnim;
	private boolean wasCancelled = false;
	private final boolean expanding;

	public ToggleAnimatorListener(ColorSearchViewAnim org, boolean expand) {
		super(org);

		this.searchAnim = org;
		this.expanding = expand;
	}

	public void onAnimationCancel(Animator animation) {
		this.wasCancelled = true;
	}

	public void onAnimationEnd(Animator animation) {
		this.wasCancelled = false;
	}

	boolean isCancelled() {
		return this.wasCancelled;
	}
}
