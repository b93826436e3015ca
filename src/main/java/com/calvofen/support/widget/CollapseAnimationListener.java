/*
 * Handles the collapse side of the search view animation, and acts only while the shared status is
 * 1002 and a state change is pending. At start it clears any typed query and shrinks the text view
 * to fit its content. At end it removes the pending runnable, reports onClose unless cancelled,
 * hides the fade view, records the resulting status and clears the state-change flag.
 */
package com.calvofen.support.widget;

import android.animation.Animator;
import android.text.TextUtils;
import android.widget.LinearLayout;

class CollapseAnimationListener extends ToggleAnimatorListener {

	final ColorSearchViewAnim anim3;

	CollapseAnimationListener(ColorSearchViewAnim org, boolean expanding) {
		super(org, expanding);

		this.anim3 = org;
	}

	public void onAnimationStart(Animator animation) {
		if ((1002 == this.anim3.AnimatingStatus) && (this.anim3.mStateChanging)) {
			if (!TextUtils.isEmpty(this.anim3.mSearchTextView.getText())) {
				this.anim3.mSearchView.setQuery("", false);
				this.anim3.animateClearTarget(0, this.anim3.mClearTarget);
			}

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.anim3.mSearchTextView
					.getLayoutParams();
			if (lp != null) {
				// A weight of 0 with width -2 (WRAP_CONTENT) lets the text view shrink to its
				// content instead of filling the row.
				lp.weight = 0.0F;
				lp.width = -2;

				this.anim3.mSearchTextView.setLayoutParams(lp);
				this.anim3.mSearchTextView.invalidate();
			}
		}
		super.onAnimationStart(animation);
	}

	public void onAnimationEnd(Animator animation) {
		if ((1002 == this.anim3.AnimatingStatus) && (this.anim3.mStateChanging)) {
			this.anim3.removeCallbacks(this.anim3.mPendingRunnable);
			if ((this.anim3.mAnimationStateListener != null) && (!isCancelled()))
				this.anim3.mAnimationStateListener.onClose();
			if ((this.anim3.mFadeView != null) && (this.anim3.mFadeView.isShown())) {
				// 8 is GONE; alpha is restored to 1 so the view is opaque the next time it is
				// shown.
				this.anim3.mFadeView.setVisibility(8);
				this.anim3.mFadeView.setAlpha(1.0F);
			}
			// A cancelled collapse leaves status 1000 and a completed one leaves 1001, the reverse
			// of the pair the expand listener assigns.
			this.anim3.AnimatingStatus = (isCancelled() ? 1000 : 1001);
			this.anim3.mStateChanging = false;
			this.anim3.mSearchTextView.setHapticFeedbackEnabled(false);
		}
		// Delegated last because the base end handler resets the cancel flag read above.
		super.onAnimationEnd(animation);
	}
}
