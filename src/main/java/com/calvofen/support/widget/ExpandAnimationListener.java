/*
 * Handles the expand side of the search view animation, and acts only while the shared status is
 * 1002 and a state change is pending. At start it lets the text view take the remaining row space.
 * At end it reports onOpen unless cancelled, records the resulting status, drops the running
 * animator and enables haptic feedback on the text view.
 */
package com.calvofen.support.widget;

import android.animation.Animator;
import android.widget.LinearLayout;

class ExpandAnimationListener extends ToggleAnimatorListener {

	final ColorSearchViewAnim anim2;

	ExpandAnimationListener(ColorSearchViewAnim org, boolean expanding) {
		super(org, expanding);

		this.anim2 = org;
	}

	public void onAnimationStart(Animator animation) {
		if ((1002 == this.anim2.AnimatingStatus) && (this.anim2.mStateChanging)) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.anim2.mSearchTextView
					.getLayoutParams();
			if (lp != null) {
				// Width 0 with weight 1 makes the LinearLayout give the text view all leftover
				// space.
				lp.weight = 1.0F;
				lp.width = 0;
				this.anim2.mSearchTextView.setLayoutParams(lp);
				this.anim2.mSearchTextView.invalidate();
			}
		}
		super.onAnimationStart(animation);
	}

	public void onAnimationEnd(Animator animation) {
		if ((1002 == this.anim2.AnimatingStatus) && (this.anim2.mStateChanging)) {
			if ((this.anim2.mAnimationStateListener != null) && (!isCancelled()))
				this.anim2.mAnimationStateListener.onOpen();
			this.anim2.AnimatingStatus = (isCancelled() ? 1001 : 1000);
			this.anim2.mRunningAnimator = null;
			this.anim2.mStateChanging = false;
			this.anim2.mSearchTextView.setHapticFeedbackEnabled(true);
		}
		// Delegated after isCancelled has been read, since the base end handler clears it.
		super.onAnimationEnd(animation);
	}
}
