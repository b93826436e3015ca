/*
 * Declares a single no-argument callback for a back-button click.
 */
package com.calvofen.support.widget;

public abstract interface OnBackClickListener {
	public abstract void onBackClicked();
}
