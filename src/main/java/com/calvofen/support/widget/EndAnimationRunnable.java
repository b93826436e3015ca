/*
 * Wraps performEndAnimation on the search animation so the call can be posted as a Runnable.
 */
package com.calvofen.support.widget;

class EndAnimationRunnable implements Runnable {

	final ColorSearchViewAnim anim;

	EndAnimationRunnable(ColorSearchViewAnim org) {
		this.anim = org;
	}

	public void run() {
		this.anim.performEndAnimation();
	}
}
