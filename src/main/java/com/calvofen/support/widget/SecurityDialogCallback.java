/*
 * Declares one callback taking an action code and the checkbox state.
 */
package com.calvofen.support.widget;

public abstract interface SecurityDialogCallback {
	public abstract void onDialogAction(int code, boolean isChecked);
}
