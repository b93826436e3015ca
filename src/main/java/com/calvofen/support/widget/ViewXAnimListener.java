/*
 * When the animation ends, places the view's x at the end value, or back at the start value if the
 * run was cancelled.
 */
package com.calvofen.support.widget;

import android.animation.Animator;
import android.view.View;

class ViewXAnimListener extends ViewAnimatorListenerBase {

	final ColorSearchViewAnim anim6;

	public ViewXAnimListener(ColorSearchViewAnim org, View view,
			float startValue, float endValue) {
		super(org, view, startValue, endValue);

		this.anim6 = org;
	}

	public void onAnimationEnd(Animator animation) {
		View view = getView();
		float value = isCancelled() ? getStartValue() : getEndValue();
		view.setX(value);
	}
}
