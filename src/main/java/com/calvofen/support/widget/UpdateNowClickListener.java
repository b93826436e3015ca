/*
 * Forwards the positive button's which code to the owning dialog's listener, which must already be
 * set.
 */
package com.calvofen.support.widget;

import android.content.DialogInterface;

class UpdateNowClickListener implements DialogInterface.OnClickListener {

	final SoftwareUpdateDialog owner;

	UpdateNowClickListener(SoftwareUpdateDialog org) {
		this.owner = org;
	}

	public void onClick(DialogInterface dialog, int button) {
		this.owner.listener.onUpdateButton(button);
	}

}
