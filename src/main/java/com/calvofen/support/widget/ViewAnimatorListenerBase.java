/*
 * Base for listeners that settle one view after a property animation. It stores the view and the
 * animation's start and end values for subclasses. Each subclass applies the start value when the
 * run was cancelled and the end value otherwise.
 */
package com.calvofen.support.widget;

import android.view.View;

abstract class ViewAnimatorListenerBase extends AnimatorCancelTracker {

	final ColorSearchViewAnim anim4;
	private final float startValue;
	private final float endValue;
	private final View view;

	public ViewAnimatorListenerBase(ColorSearchViewAnim org, View view,
			float startValue, float endValue) {
		super(org);

		this.anim4 = org;
		this.view = view;
		this.startValue = startValue;
		this.endValue = endValue;
	}

	public View getView() {
		return this.view;
	}

	public float getStartValue() {
		return this.startValue;
	}

	public float getEndValue() {
		return this.endValue;
	}
}
