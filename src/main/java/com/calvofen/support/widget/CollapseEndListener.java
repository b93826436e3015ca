/*
 * When an animation ends, moves the shared MenuShowState from 2 to 1; any other value is left
 * unchanged.
 */
package com.calvofen.support.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CollapseEndListener extends AnimatorListenerAdapter {

	final ColorSearchViewAnim anim;

	CollapseEndListener(ColorSearchViewAnim org) {
		this.anim = org;
	}

	public void onAnimationEnd(Animator animation) {
		if (2 == this.anim.MenuShowState) {
			this.anim.MenuShowState = 1;
		}
	}
}
