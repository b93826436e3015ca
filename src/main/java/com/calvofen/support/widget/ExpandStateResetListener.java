/*
 * When an animation ends, moves the shared MenuShowState from 2 back to 0; other values are left
 * as they are.
 */
package com.calvofen.support.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ExpandStateResetListener extends AnimatorListenerAdapter {

	final ColorSearchViewAnim anim;

	ExpandStateResetListener(ColorSearchViewAnim org) {
		this.anim = org;
	}

	public void onAnimationEnd(Animator animation) {
		if (2 == this.anim.MenuShowState)
			this.anim.MenuShowState = 0;
	}
}
