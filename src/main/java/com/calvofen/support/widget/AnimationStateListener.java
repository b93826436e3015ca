/*
 * Declares two callbacks, one for an open event and one for a close event.
 */
package com.calvofen.support.widget;

public abstract interface AnimationStateListener {

	public abstract void onOpen();

	public abstract void onClose();
}
