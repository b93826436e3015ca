/*
 * On each frame, moves the slide view's left edge to the animated value. When collapsing, it first
 * subtracts the gap between the expanded and collapsed offsets.
 */
package com.calvofen.support.widget;

import android.animation.ValueAnimator;

class LeftOffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final ColorSearchViewAnim anim;
	final boolean expanding;

	LeftOffsetUpdateListener(ColorSearchViewAnim org, boolean expand) {
		this.anim = org;
		this.expanding = expand;
	}

	public void onAnimationUpdate(ValueAnimator animation) {

		float currentOffset = ((Float) animation.getAnimatedValue())
				.floatValue();
		// For example, with expanded offset 300, collapsed offset 100 and a frame value of 250, a
		// collapse sets left to 50. Frames are skipped while no slide view is set.
		if (this.anim.mSlideView != null)
			if (this.expanding)
				this.anim.mSlideView.setLeft((int) currentOffset);
			else
				this.anim.mSlideView.setLeft((int) currentOffset
						- (this.anim.mExpandedOffset - this.anim.mCollapsedOffset));
	}
}
