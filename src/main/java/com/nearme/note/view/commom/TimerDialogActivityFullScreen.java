/*
 * Same reminder dialog as TimerDialogActivity, adding no behaviour.
 */
package com.nearme.note.view.commom;

import android.os.Bundle;

public class TimerDialogActivityFullScreen extends TimerDialogActivity {
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
	}
}
