/*
 * Finishes an action cut short by a restart. Off the main thread it writes state 3 with zeroed
 * counts to the matching row, clears the stored action, then stops the service.
 */
package com.priravel.service.sdk;

import android.content.ContentValues;
import android.util.Log;

class FinishStateThread extends Thread {

	final PriravelService service;
	final String action;

	FinishStateThread(PriravelService service, String action) {
		this.service = service;
		this.action = action;
	}

	public void run() {
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("state", Integer.valueOf(3));
			contentValues.put("upload_count", Integer.valueOf(0));
			contentValues.put("total_count", Integer.valueOf(0));
			this.service.getContentResolver().update(BackupStateUpdater.BACKUP_RESTORE_URI,
					contentValues, "action = ?", new String[] { this.action });
		} catch (Exception e) {
			e.printStackTrace();
			if (PriravelService.DEBUG_ENABLE) {
				Log.d(PriravelService.TAG, e.getMessage());
			}
		}

		// Runs even if the update failed, so the next restart without an intent finds no action
		// and stops at once.
		this.service.writeAction("");
		if (PriravelService.DEBUG_ENABLE) {
			Log.d(PriravelService.TAG, "writeFinishState");
		}
		this.service.stopSelf();
	}

}
