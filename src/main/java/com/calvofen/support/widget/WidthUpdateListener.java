/*
 * On each frame, copies the animated value into the search view's LinearLayout width, truncating
 * fractions, so 240.9 becomes 240. Frames are skipped while the search view or its layout params
 * are missing.
 */
package com.calvofen.support.widget;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final ColorSearchViewAnim anim;

	WidthUpdateListener(ColorSearchViewAnim org) {
		this.anim = org;
	}

	public void onAnimationUpdate(final ValueAnimator animation) {

		final float curValue = ((Float) animation.getAnimatedValue())
				.floatValue();
		if (this.anim.mSearchView != null) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.anim.mSearchView
					.getLayoutParams();
			if (params != null) {
				params.width = (int) curValue;
				this.anim.mSearchView.setLayoutParams(params);
			}
		}
	}

}
