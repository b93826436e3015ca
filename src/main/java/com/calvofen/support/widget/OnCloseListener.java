/*
 * Declares a single no-argument callback raised when closing is requested.
 */
package com.calvofen.support.widget;

public abstract interface OnCloseListener {
	public abstract void onCloseRequested();
}
