package com.calvofen.support.widget;

/**
 * Declares one callback that receives the which code of a pressed update-dialog button.
 */
public abstract interface UpdateDialogListener {
	public abstract void onUpdateButton(int button);
}
