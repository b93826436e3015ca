/*
 * Passes the negative button's which code and the builder's current checked flag to the callback,
 * and does nothing when no callback is set.
 */
package com.calvofen.support.widget;

import android.content.DialogInterface;

class RejectClickListener implements DialogInterface.OnClickListener {

	final SecurityAlertDialogBuilder owner;

	RejectClickListener(SecurityAlertDialogBuilder org) {
		this.owner = org;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (this.owner.holder.callback != null)
			this.owner.holder.callback.onDialogAction(which, this.owner.checked);
	}
}
