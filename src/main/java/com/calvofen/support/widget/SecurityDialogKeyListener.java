/*
 * On a back-key down event, ignoring the up event, reports action -2 with the builder's checked
 * flag. The report is made only while the dialog is showing and a callback is set.
 */
package com.calvofen.support.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SecurityDialogKeyListener implements DialogInterface.OnKeyListener {

	final SecurityAlertDialogBuilder owner;

	SecurityDialogKeyListener(SecurityAlertDialogBuilder org) {
		this.owner = org;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if ((this.owner.holder.dialog != null)
					&& (this.owner.holder.dialog.isShowing())
					&& (this.owner.holder.callback != null)) {
				this.owner.holder.callback.onDialogAction(-2, this.owner.checked);
			}
		}
		// Returning false leaves the key unconsumed, so the dialog's default key handling still
		// runs.
		return false;
	}

}
