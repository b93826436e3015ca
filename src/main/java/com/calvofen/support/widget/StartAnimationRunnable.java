/*
 * Wraps performStartAnimation on the search animation so the call can be posted as a Runnable.
 */
package com.calvofen.support.widget;

class StartAnimationRunnable implements Runnable {

	final ColorSearchViewAnim anim;

	StartAnimationRunnable(ColorSearchViewAnim org) {
		this.anim = org;
	}

	public void run() {
		this.anim.performStartAnimation();
	}
}
