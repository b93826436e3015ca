/*
 * On each frame, sets the search view's layout width to the animated value truncated to an int.
 * The layout params must be LinearLayout params, and the update is skipped when the view has none.
 */
package com.calvofen.support.widget;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

class WidthAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

	final ColorSearchViewAnim anim;

	WidthAnimationUpdater(ColorSearchViewAnim org) {
		this.anim = org;
	}

	public void onAnimationUpdate(final ValueAnimator animation) {

		final float curValue = ((Float) animation.getAnimatedValue())
				.floatValue();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.anim.mSearchView
				.getLayoutParams();
		if (params != null) {
			params.width = (int) curValue;
			this.anim.mSearchView.setLayoutParams(params);
		}
	}
}
