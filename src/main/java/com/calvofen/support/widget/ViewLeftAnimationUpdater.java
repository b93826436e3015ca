/*
 * On each animation frame, sets the slide view's left edge to the animated value truncated to an
 * int. Frames are skipped while no slide view is set.
 */
package com.calvofen.support.widget;

import android.animation.ValueAnimator;

class ViewLeftAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

	final ColorSearchViewAnim anim;

	ViewLeftAnimationUpdater(ColorSearchViewAnim org) {
		this.anim = org;
	}

	public void onAnimationUpdate(ValueAnimator animation) {

		float curValue = ((Float) animation.getAnimatedValue()).floatValue();
		if (this.anim.mSlideView != null)
			this.anim.mSlideView.setLeft((int) curValue);
	}
}
