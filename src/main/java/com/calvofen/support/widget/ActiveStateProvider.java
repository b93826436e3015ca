/*
 * Declares one callback that reports whether something is currently active.
 */
package com.calvofen.support.widget;

public abstract interface ActiveStateProvider {
	public abstract boolean isActive();
}
