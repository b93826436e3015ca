/*
 * When the animation ends, fixes the view's LinearLayout width at the end value, or at the start
 * value if the run was cancelled.
 */
package com.calvofen.support.widget;

import android.animation.Animator;
import android.view.View;
import android.widget.LinearLayout;

class ViewWidthAnimListener extends ViewAnimatorListenerBase {

	final ColorSearchViewAnim anim5;

	public ViewWidthAnimListener(ColorSearchViewAnim org, View view,
			float startValue, float endValue) {
		super(org, view, startValue, endValue);

		this.anim5 = org;
	}

	public void onAnimationEnd(Animator animation) {
		View view = getView();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		if (params != null) {
			// The float is truncated, so an end value of 120.7 yields a width of 120; nothing
			// changes when the view has no layout params.
			float value = isCancelled() ? getStartValue() : getEndValue();
			params.width = (int) value;
			view.setLayoutParams(params);
		}
	}
}
